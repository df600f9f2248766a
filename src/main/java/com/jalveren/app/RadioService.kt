/*
 * Bound service that plays one of the StreamConfig radio streams through ExoPlayer, wrapped in a
 * MediaSession, and keeps a foreground notification matched to playback. A client binds, gets the
 * service from RadioBinder, sets listener, then calls play, pause, stop or switchStream. The
 * Player.Listener added in setupPlayer passes buffering and playing changes to listener and
 * rebuilds the notification. When the player goes idle with an error, the service moves
 * currentStreamIndex to the next stream and plays again; after the last stream it reports an error
 * instead. currentStreamIndex is shared by play, switchStream, tryNextStream and the notification
 * text.
 */
package com.jalveren.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession

class RadioService : Service() {

    companion object {
        private const val CHANNEL_ID = "radio_playback"
        private const val NOTIFICATION_ID = 1
    }

    interface RadioServiceListener {
        fun onPlaybackStateChanged(isPlaying: Boolean)
        fun onError(error: String)
        fun onBuffering(isBuffering: Boolean)
    }

    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaSession: MediaSession

    /**
     * Nullable, and every callback is called with ?., so events that happen while no listener is
     * set are simply dropped.
     */
    var listener: RadioServiceListener? = null

    private val binder = RadioBinder()
    /**
     * Position in StreamConfig.STREAMS. It starts at the first stream and changes only through
     * switchStream or the error fallback in tryNextStream.
     */
    private var currentStreamIndex = 0

    inner class RadioBinder : Binder() {
        fun getService(): RadioService = this@RadioService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        // The player must be built here, before any client call, because the lateinit exoPlayer
        // would throw if it were read first.
        setupPlayer()
        createNotificationChannel()
    }

    private fun setupPlayer() {
        exoPlayer = ExoPlayer.Builder(this).build()
        mediaSession = MediaSession.Builder(this, exoPlayer).build()

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        listener?.onBuffering(false)
                        listener?.onPlaybackStateChanged(exoPlayer.isPlaying)
                        updateNotification()
                    }
                    Player.STATE_BUFFERING -> {
                        listener?.onBuffering(true)
                    }
                    // Both end states report not playing, but only an idle state with playerError
                    // set moves on to another stream.
                    Player.STATE_ENDED,
                    Player.STATE_IDLE -> {
                        listener?.onPlaybackStateChanged(false)
                        // Fall back to the next stream only when the player stopped on an error
                        if (playbackState == Player.STATE_IDLE && exoPlayer.playerError != null) {
                            tryNextStream()
                        }
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                listener?.onPlaybackStateChanged(isPlaying)
                updateNotification()
            }
        })
    }

    fun play() {
        val streamUrl = StreamConfig.STREAMS[currentStreamIndex].url
        val mediaItem = MediaItem.fromUri(streamUrl)
        
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
        
        // Right after play() the player is still buffering, so isPlaying is false and this first
        // notification shows the play action. The READY and onIsPlayingChanged callbacks replace
        // it later through updateNotification.
        startForeground(NOTIFICATION_ID, createNotification())
    }

    fun pause() {
        exoPlayer.pause()
        updateNotification()
    }

    fun stop() {
        exoPlayer.stop()
        // Leaves the foreground state and removes the notification, so the service no longer runs
        // as a foreground service.
        stopForeground(STOP_FOREGROUND_REMOVE)
        listener?.onPlaybackStateChanged(false)
    }

    fun isPlaying(): Boolean = exoPlayer.isPlaying

    /**
     * An index outside STREAMS is ignored. With four streams, index 4 does nothing. wasPlaying is
     * read before stop() because stop clears isPlaying. If playback was paused, only the index
     * changes, and the next play() uses it.
     */
    fun switchStream(index: Int) {
        if (index in StreamConfig.STREAMS.indices) {
            val wasPlaying = exoPlayer.isPlaying
            exoPlayer.stop()
            currentStreamIndex = index
            if (wasPlaying) {
                play()
            }
        }
    }

    /**
     * With four streams, a failure at index 2 moves to index 3 and plays. A failure at index 3
     * only reports the error, and the index stays at 3, so a later play() tries the last stream
     * again.
     */
    private fun tryNextStream() {
        if (currentStreamIndex < StreamConfig.STREAMS.size - 1) {
            currentStreamIndex++
            play()
        } else {
            listener?.onError("Impossible de se connecter aux serveurs")
        }
    }

    fun getCurrentStream(): StreamUrl = StreamConfig.STREAMS[currentStreamIndex]

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Lecture Radio",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Contrôles de lecture pour Stellar FM"
            setShowBadge(false)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Both actions open MainActivity with an action string. The separate request codes 0 and 1
     * keep the two PendingIntents apart.
     */
    private fun createNotification(): Notification {
        val playPauseIntent = Intent(this, MainActivity::class.java).apply {
            action = if (isPlaying()) "PAUSE" else "PLAY"
        }
        val playPausePendingIntent = PendingIntent.getActivity(
            this, 0, playPauseIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val stopIntent = Intent(this, MainActivity::class.java).apply {
            action = "STOP"
        }
        val stopPendingIntent = PendingIntent.getActivity(
            this, 1, stopIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Stellar FM")
            .setContentText(getCurrentStream().let { "${it.format} ${it.bitrate}" })
            .setSmallIcon(R.drawable.ic_radio)
            .setOngoing(isPlaying())
            .addAction(
                if (isPlaying()) R.drawable.ic_pause else R.drawable.ic_play,
                if (isPlaying()) "Pause" else "Lecture",
                playPausePendingIntent
            )
            .addAction(
                R.drawable.ic_stop,
                "Arrêt",
                stopPendingIntent
            )
            .build()
    }

    private fun updateNotification() {
        // The listener callbacks call this, and the guard stops it from touching the player before
        // setupPlayer has assigned it.
        if (::exoPlayer.isInitialized) {
            val notification = createNotification()
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The session is released before the player it wraps.
        mediaSession.release()
        exoPlayer.release()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }
}
