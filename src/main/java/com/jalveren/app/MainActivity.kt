/*
 * Runs the radio player screen by driving a bound RadioService for playback and listening to
 * TrackMetadataManager for the current track. onStart binds and starts the service. The
 * ServiceConnection then stores it and registers this activity as its listener. Until that
 * happens, every control that goes through the nullable radioService does nothing. Callbacks from
 * the service and the metadata manager switch to the UI thread before touching views. onStop
 * detaches the listener and unbinds, while the started service keeps running, and the screen also
 * hosts volume, stream choice and outbound links.
 */
package com.jalveren.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

/**
 * Implements both listener interfaces so the service and the metadata manager can push state
 * straight into these views.
 */
class MainActivity : AppCompatActivity(), RadioService.RadioServiceListener, TrackMetadataManager.TrackMetadataListener {

    private lateinit var playPauseButton: MaterialButton
    private lateinit var stopButton: MaterialButton
    private lateinit var historyButton: MaterialButton
    private lateinit var statusText: TextView
    private lateinit var currentTrackText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var qualitySpinner: Spinner
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var logoImageView: ImageView
    private lateinit var textLogo: TextView
    private lateinit var websiteButton: MaterialButton
    private lateinit var programmeButton: MaterialButton
    private lateinit var chatButton: MaterialButton
    private lateinit var facebookButton: ImageView
    private lateinit var instagramButton: ImageView
    private lateinit var whatsappButton: ImageView
    private lateinit var audioManager: AudioManager

    
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or onStop, so every use
     * goes through a safe call.
     */
    private var radioService: RadioService? = null
    /**
     * Guards onStop so unbindService runs only while a binding exists, since unbinding a
     * connection that is not bound throws.
     */
    private var serviceBound = false
    private val metadataManager = TrackMetadataManager.getInstance()
    
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast holds only because the binder comes from RadioService, whose onBind is
            // expected to return a RadioBinder.
            val binder = service as RadioService.RadioBinder
            radioService = binder.getService()
            radioService?.listener = this@MainActivity
            serviceBound = true
            // Refreshes at once because playback may already be running from an earlier binding,
            // and no state-change callback would arrive to reveal it.
            updateUI()
        }
        
        override fun onServiceDisconnected(name: ComponentName?) {
            radioService = null
            serviceBound = false
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        
        setupViews()
        setupSpinner()
        setupVolumeControl()
        setupClickListeners()
        setupMetadata()
        
        // Handle intent actions
        handleIntent(intent)
    }
    
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
    
    /**
     * Actions run only if the service is already bound, so in onCreate, before onStart has bound
     * it, the safe calls silently drop the action.
     */
    private fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            "PLAY" -> radioService?.play()
            "STOP" -> radioService?.stop()
            "PAUSE" -> radioService?.pause()
        }
    }
    
    private fun setupViews() {
        playPauseButton = findViewById(R.id.playPauseButton)
        stopButton = findViewById(R.id.stopButton)
        historyButton = findViewById(R.id.historyButton)
        statusText = findViewById(R.id.statusText)
        currentTrackText = findViewById(R.id.currentTrackText)
        progressBar = findViewById(R.id.progressBar)
        qualitySpinner = findViewById(R.id.qualitySpinner)
        volumeSeekBar = findViewById(R.id.volumeSeekBar)
        logoImageView = findViewById(R.id.logoImageView)
        textLogo = findViewById(R.id.textLogo)
        websiteButton = findViewById(R.id.websiteButton)
        programmeButton = findViewById(R.id.programmeButton)
        chatButton = findViewById(R.id.chatButton)
        facebookButton = findViewById(R.id.facebookButton)
        instagramButton = findViewById(R.id.instagramButton)
        whatsappButton = findViewById(R.id.whatsappButton)
        
        // Volume is read and written on STREAM_MUSIC only, so the seek bar tracks media volume and
        // leaves the ringer untouched.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        
        // Show the image logo, falling back to the text logo on failure
        try {
            logoImageView.visibility = View.VISIBLE
            textLogo.visibility = View.GONE
        } catch (e: Exception) {
            logoImageView.visibility = View.GONE
            textLogo.visibility = View.VISIBLE
        }
    }
    
    private fun setupVolumeControl() {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        
        // With the seek bar scaled to the stream's own maximum, progress maps one to one onto
        // volume steps without conversion.
        volumeSeekBar.max = maxVolume
        volumeSeekBar.progress = currentVolume
        
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Setting progress from code also fires this callback, so the fromUser check keeps
                // those changes from being written back to the AudioManager. A flags value of 0
                // keeps the system volume panel hidden.
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
    
    private fun setupMetadata() {
        // Registering the listener before reading the current track means a change that arrives in
        // between still reaches onTrackChanged.
        metadataManager.addListener(this)
        metadataManager.startMetadataPolling()
        
        // Display current track if available
        metadataManager.getCurrentTrack()?.let { track ->
            currentTrackText.text = track.displayName
        }
    }
    
    private fun setupSpinner() {
        // Each label keeps the order of StreamConfig.STREAMS, so a spinner position is also the
        // index of the matching stream passed to switchStream.
        val streamNames = StreamConfig.STREAMS.map { "${it.name} (${it.bitrate})" }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, streamNames)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        qualitySpinner.adapter = adapter
        
        qualitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Android fires this once when the adapter is first laid out, at position 0. That
                // call is dropped if the service is not bound yet.
                radioService?.switchStream(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
    
    private fun setupClickListeners() {
        playPauseButton.setOnClickListener {
            radioService?.let { service ->
                if (service.isPlaying()) {
                    service.pause()
                } else {
                    service.play()
                }
            }
        }
        
        stopButton.setOnClickListener {
            radioService?.stop()
        }
        
        historyButton.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        
        // Liens web
        websiteButton.setOnClickListener {
            openWebView("https://www.vegafm.example", "Site Web Vega FM")
        }
        
        programmeButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vegafm.example/wp-content/uploads/2023/09/app-debug.apk"))
            startActivity(intent)
        }
        
        chatButton.setOnClickListener {
            openWebView("https://tchat.chaat.fr/?channel=#VegaFM", "Tchat VegaFM")
        }
        
        // Réseaux sociaux
        facebookButton.setOnClickListener {
            openSocialMedia("https://www.facebook.com/VegaFM")
        }
        
        facebookButton.setOnLongClickListener {
            Toast.makeText(this, "Suivez-nous sur Facebook", Toast.LENGTH_SHORT).show()
            true
        }
        
        instagramButton.setOnClickListener {
            openSocialMedia("https://www.instagram.com/VegaFM")
        }
        
        instagramButton.setOnLongClickListener {
            Toast.makeText(this, "Suivez-nous sur Instagram", Toast.LENGTH_SHORT).show()
            true
        }
        
        whatsappButton.setOnClickListener {
            openSocialMedia("https://wa.me/33600000000")
        }
        
        whatsappButton.setOnLongClickListener {
            Toast.makeText(this, "Contactez-nous sur WhatsApp", Toast.LENGTH_SHORT).show()
            true
        }
    }
    
    private fun openWebView(url: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            // The keys "extra_url" and "extra_title" have to match what WebViewActivity reads from
            // its intent.
            putExtra("extra_url", url)
            putExtra("extra_title", title)
        }
        startActivity(intent)
    }
    
    private fun openSocialMedia(url: String) {
        // With no app able to handle ACTION_VIEW for the URI, startActivity throws, and the catch
        // turns that into a short toast instead of a crash.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Impossible d'ouvrir le lien", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun updateUI() {
        radioService?.let { service ->
            val isPlaying = service.isPlaying()
            // A playing stream shows the pause glyph with a yellow tint, and a stopped one shows
            // the play glyph with a green tint.
            playPauseButton.text = if (isPlaying) "⏸" else "▶"
            playPauseButton.backgroundTintList = ContextCompat.getColorStateList(
                this,
                if (isPlaying) R.color.warning_yellow else R.color.accent_green
            )
            
            // The status line names the format and bitrate of the selected stream only while
            // playing; otherwise it shows the idle text.
            val currentStream = service.getCurrentStream()
            statusText.text = if (isPlaying) {
                "♪ Diffusion ${currentStream.format} ${currentStream.bitrate} ♪"
            } else {
                "Prêt à écouter"
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        val intent = Intent(this, RadioService::class.java)
        // Binding gives direct method access. The separate startService call keeps the service
        // alive after unbindService in onStop, so playback continues off-screen.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        startService(intent)
        metadataManager.addListener(this)
    }
    
    override fun onStop() {
        super.onStop()
        if (serviceBound) {
            // The started service outlives this screen; onServiceConnected sets the listener again.
            radioService?.listener = null
            unbindService(serviceConnection)
            serviceBound = false
        }
        // Dropping the metadata listener here pairs with the addListener call in onStart.
        metadataManager.removeListener(this)
    }
    
    // RadioServiceListener implementations
    override fun onPlaybackStateChanged(isPlaying: Boolean) {
        // The service may call back from a worker thread, so view changes are posted to the main
        // thread.
        runOnUiThread {
            updateUI()
            // Any state change ends the buffering phase, so the spinner is hidden even if no
            // matching onBuffering(false) came.
            progressBar.visibility = View.GONE
        }
    }
    
    override fun onBuffering(isBuffering: Boolean) {
        runOnUiThread {
            progressBar.visibility = if (isBuffering) View.VISIBLE else View.GONE
            // When buffering ends, the current status text is reassigned unchanged. A later
            // onPlaybackStateChanged is what replaces it.
            statusText.text = if (isBuffering) "Connexion en cours..." else statusText.text
        }
    }
    
    override fun onError(error: String) {
        runOnUiThread {
            // LENGTH_LONG gives the raw error message more time on screen, while the status line
            // shows a fixed summary.
            Toast.makeText(this, error, Toast.LENGTH_LONG).show()
            progressBar.visibility = View.GONE
            statusText.text = "Erreur de connexion"
        }
    }
    
    // TrackMetadataListener implementations
    override fun onTrackChanged(track: Track) {
        runOnUiThread {
            currentTrackText.text = track.displayName
            // Make text scroll if too long
            if (track.displayName.length > 30) {
                currentTrackText.isSelected = true
            }
        }
    }
    
    override fun onHistoryUpdated(history: List<Track>) {
    }
}
