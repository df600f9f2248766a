/*
 * The start, standing in for the phone's launcher and its user; not part of the app. Under
 * Robolectric it opens the app (Phone.launch), does the actions in PHONE_ACTIONS one by one and
 * prints after each what a person would see, with a PNG of the screen. Run by stubs/start.
 */
package com.jalveren.app.host

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val screens = ArrayDeque<ActivityController<out Activity>>()
    private val screen get() = screens.last().get()
    private var toasts = 0
    private val shots = File(System.getProperty("user.dir"), "stubs/run/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun start() {
        println("== start")
        screens.add(Phone.launch())
        show()
        for (action in System.getenv("PHONE_ACTIONS").orEmpty().split(" ").filter { it.isNotBlank() }) {
            println("== $action")
            val (verb, value) = action.split(":", "=", limit = 2).let { it[0] to it.getOrNull(1) }
            when {
                verb == "wait" -> Phone.run(value!!.toLong() * 1000)
                verb == "back" -> back()
                verb == "longpress" -> view<View>(value!!).performLongClick()
                verb == "notification" -> notificationAction(value!!)
                action.contains("=") -> when (val target = view<View>(verb)) {
                    is SeekBar -> Phone.drag(target, value!!.toInt())
                    is Spinner -> target.setSelection(value!!.toInt())
                    else -> error("$verb takes no value")
                }
                else -> view<View>(verb).performClick()
            }
            Phone.idle()
            follow(shadowOf(screen).nextStartedActivity)
            show()
        }
        Phone.shutDown()
    }

    private fun <T : View> view(name: String): T =
        screen.findViewById(screen.resources.getIdentifier(name, "id", screen.packageName))
            ?: error("no view $name on ${screen.javaClass.simpleName}")

    /** An intent the app fired: its own screens open on top, anything else goes out of the app. */
    private fun follow(intent: Intent?) {
        intent ?: return
        val target = intent.component?.className
        // An intent for another app is only printed and nothing opens it, whereas Android would
        // start the activity that matches it.
        if (target == null || !target.startsWith(screen.packageName)) {
            println("  outside intent: ${intent.action} ${intent.dataString}")
            return
        }
        // Android pauses this screen, creates and resumes the new one, and only then stops this
        // one; here this screen is paused and stopped before the new one is created.
        screens.last().pause().stop()
        @Suppress("UNCHECKED_CAST")
        screens.add(Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup())
    }

    /** The system sends the action's intent; MainActivity is single-top, so the open one gets it. */
    private fun notificationAction(title: String) {
        val shown = Phone.notifications().first()
        val intent = shadowOf(shown.actions.first { it.title == title }.actionIntent).savedIntent
        screens.first { it.get().javaClass.name == intent.component?.className }.newIntent(intent)
    }

    private fun back() {
        Phone.pressBack(screen)
        Phone.idle()
        if (screen.isFinishing) {
            // Android resumes the screen below before it stops and destroys the finishing one;
            // here the finishing screen is destroyed first, then the one below is restarted and
            // resumed.
            screens.removeLast().pause().stop().destroy()
            screens.lastOrNull()?.restart()?.resume()
        }
    }

    private fun show() {
        if (screens.isEmpty()) return println("  (the app is closed)")
        println("  screen: ${screen.javaClass.simpleName}" + ((screen as? AppCompatActivity)?.supportActionBar?.title?.let { " - $it" } ?: ""))
        texts(screen.window.decorView)
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        Phone.notifications().forEach {
            println("  notification: ${it.extras.getString(Notification.EXTRA_TITLE)} / ${it.extras.getString(Notification.EXTRA_TEXT)} [" +
                it.actions.joinToString(", ") { action -> action.title } + "]")
        }
        println("  music volume: ${Phone.app.getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC)}")
        val root = screen.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File(shots, "%02d.png".format(shots.list()!!.size))
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: $file")
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) + ": " else ""
        when (view) {
            is WebView -> println("  ${name}web page ${shadowOf(view).lastLoadedUrl}")
            is SeekBar -> println("  $name${view.progress}/${view.max}")
            is TextView -> if (view.text.isNotEmpty()) println("  $name${view.text}")
            is ProgressBar -> println("  ${name}progress shown")
        }
        if (view is ViewGroup && view !is Spinner) (0 until view.childCount).forEach { texts(view.getChildAt(it)) }
        if (view is Spinner) println("  $name${view.selectedItem}")
    }
}
