/*
 * Stand-in for the phone and its system, not part of the app: under Robolectric it opens the app
 * as the launcher does, creates and binds the real RadioService as the system does, gives the
 * device pass-through audio decoders, and lets time run for real. The start (stubs/start) and the
 * tests use it.
 */
package com.jalveren.app.host

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.SeekBar
import com.jalveren.app.MainActivity
import com.jalveren.app.RadioService
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

object Phone {
    private val STREAM_FORMATS = listOf("audio/mpeg", "audio/mp4a-latm", "audio/vorbis")

    val app get() = RuntimeEnvironment.getApplication()

    /** The device's decoders: each hands its input on as output. */
    fun installDecoders() {
        for (mime in STREAM_FORMATS) {
            val name = "phone.decoder.$mime"
            val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(mime, 44100, 2))
                .build()
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(capabilities).build()
            )
            ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output ->
                output.put(input)
            })
        }
    }

    /** The system's part of bindService: the real RadioService, created, hands on its own binder. */
    fun createRadioService(): ServiceController<RadioService> {
        val controller = Robolectric.buildService(RadioService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RadioService::class.java), controller.get().onBind(null)
        )
        return controller
    }

    private var service: ServiceController<RadioService>? = null

    /** Opens MainActivity from its launcher entry in the manifest, with the service ready to bind. */
    fun launch(): ActivityController<MainActivity> {
        installDecoders()
        service = createRadioService()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup().also { idle() }
    }

    /** Ends the app's process: the service is destroyed. */
    fun shutDown() {
        service?.destroy()
        service = null
    }

    /** Lets time run for real up to [millis]: the device clock follows, the main thread works. */
    fun run(millis: Long, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle(20)
            if (until()) return true
            Thread.sleep(20)
        }
        return until()
    }

    /** The back key, as the system hands it to the screen. */
    fun pressBack(screen: Activity) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** What the status bar shows. */
    fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A finger on the bar's thumb, moved to [value] and lifted. */
    fun drag(bar: SeekBar, value: Int) {
        fun x(at: Int) = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * at / bar.max.toFloat()
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to bar.progress, MotionEvent.ACTION_MOVE to value, MotionEvent.ACTION_UP to value)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x(at), bar.height / 2f, 0))
        }
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
