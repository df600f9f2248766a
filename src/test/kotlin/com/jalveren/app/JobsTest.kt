/*
 * Robolectric tests that drive the app as its user does. Each test opens MainActivity through
 * Phone.launch and clicks or drags its views, then checks the status text, the service's
 * notification, the stream paths the TestStation served, and the screens or intents the app
 * started. Before each test the metadata singleton is cleared and a new station is bound; after it
 * the service is destroyed and the server stopped. Waits on playback or on now-playing polling go
 * through Phone.run, which pumps the main looper in real time until a condition holds or the limit
 * passes.
 */
package com.jalveren.app

import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jalveren.app.databinding.ActivityHistoryBinding
import com.jalveren.app.databinding.ActivityMainBinding
import com.jalveren.app.databinding.ActivityMainOldBinding
import com.jalveren.app.host.Phone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** One test a job of the app, each from where its user starts it. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * Built anew in each test; tests fill its pages or failing set before open(), so the app's
     * first requests already see them.
     */
    private lateinit var station: TestStation
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun openStation() {
        resetMetadataManager()
        station = TestStation()
    }

    @After
    fun closeStation() {
        Phone.shutDown()
        // The station always binds the fixed port 10012, so it has to be stopped after every test
        // or the next test's TestStation cannot bind; stop(0) waits for no open exchange.
        station.close()
    }

    private fun open(): MainActivity = Phone.launch().also { main = it }.get()

    /**
     * T is inferred from the caller, so a wrong view type only fails with a ClassCastException
     * where the result is used.
     */
    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    private fun MainActivity.status() = view<TextView>(R.id.statusText).text.toString()

    private fun MainActivity.playAndWait(expected: String) {
        view<View>(R.id.playPauseButton).performClick()
        // The current status is the assertion message, so a timeout reports which state the app
        // was stuck in; 20 s leaves room for a real connection to the local station.
        assertTrue(status(), Phone.run(20_000) { status() == expected })
    }

    private fun notification(): Notification? = Phone.notifications().firstOrNull()

    @Test
    fun openTheApp() {
        val activity = open()
        val spinner = activity.view<Spinner>(R.id.qualitySpinner)
        // The order fixes the indices that setSelection uses in the other tests: 1 is the AAC
        // stream, 2 the first OGG stream.
        assertEquals(
            listOf("MP3 Haute Qualité (128k)", "AAC Haute Qualité (128k)", "OGG Haute Qualité (128k)", "OGG Économie Data (64k)"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) }
        )
        val audio = activity.getSystemService(AudioManager::class.java)
        val volume = activity.view<SeekBar>(R.id.volumeSeekBar)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.max)
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volume.progress)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.logoImageView).visibility)
        assertEquals(R.style.Theme_JalveRen, activity.packageManager.getActivityInfo(activity.componentName, 0).themeResource)
        assertEquals(RadioService::class.java.name, shadowOf(activity).nextStartedService.component?.className)
        assertEquals("Prêt à écouter", activity.status())
    }

    @Test
    fun playAndPause() {
        val activity = open()
        val button = activity.view<MaterialButton>(R.id.playPauseButton)
        button.performClick()
        assertEquals("Connexion en cours...", activity.status())
        assertEquals(View.VISIBLE, activity.view<ProgressBar>(R.id.progressBar).visibility)
        assertTrue(activity.status(), Phone.run(20_000) { activity.status() == "♪ Diffusion MP3 128k ♪" })
        // played() folds retries of one path, so a single entry means the first stream played
        // without moving on.
        assertEquals(listOf("/StellarFM"), station.played())
        assertEquals("⏸", button.text)
        // The button's tint marks the state: yellow while playing and, after the pause below,
        // green.
        assertEquals(ContextCompat.getColor(activity, R.color.warning_yellow), button.backgroundTintList?.defaultColor)
        assertEquals(View.GONE, activity.view<ProgressBar>(R.id.progressBar).visibility)
        val shown = notification()!!
        assertEquals("Stellar FM", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("MP3 128k", shown.extras.getString(Notification.EXTRA_TEXT))
        // Index 0 is the play/pause toggle and index 1 is stop; notificationControls presses them
        // by these indices.
        assertEquals(listOf("Pause", "Arrêt"), shown.actions.map { it.title.toString() })

        button.performClick()
        // The looper is run so that work posted by the click is done before the checks.
        Phone.idle()
        assertEquals("▶", button.text)
        assertEquals(ContextCompat.getColor(activity, R.color.accent_green), button.backgroundTintList?.defaultColor)
        assertEquals("Prêt à écouter", activity.status())
        assertEquals("Lecture", notification()!!.actions[0].title.toString())
    }

    @Test
    fun stop() {
        val activity = open()
        activity.playAndWait("♪ Diffusion MP3 128k ♪")
        activity.view<View>(R.id.stopButton).performClick()
        Phone.idle()
        assertEquals(null, notification())
        assertEquals("▶", activity.view<MaterialButton>(R.id.playPauseButton).text)
        assertEquals("Prêt à écouter", activity.status())
    }

    @Test
    fun chooseTheQualityWhilePlaying() {
        val activity = open()
        activity.playAndWait("♪ Diffusion MP3 128k ♪")
        activity.view<Spinner>(R.id.qualitySpinner).setSelection(1)
        assertTrue(activity.status(), Phone.run(20_000) { activity.status() == "♪ Diffusion AAC 128k ♪" })
        assertEquals(listOf("/StellarFM", "/Stellaraac"), station.played())
        assertEquals("AAC 128k", notification()!!.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun fallBackToTheNextStream() {
        // The path has frames, but because it is in failing the station falls through to pages,
        // finds none and answers 404, so the app moves on to the AAC stream.
        station.failing.add("/StellarFM")
        open().playAndWait("♪ Diffusion AAC 128k ♪")
        assertEquals(listOf("/StellarFM", "/Stellaraac"), station.played())
    }

    @Test
    fun setTheVolume() {
        val activity = open()
        // drag sends a down event at the bar's current progress, then move and up events at the x
        // for 4, so the volume changes through a touch as a user makes it.
        Phone.drag(activity.view(R.id.volumeSeekBar), 4)
        assertEquals(4, activity.getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun nowPlaying() {
        // Here the JSON source is an array; trackHistory gives a single object, so both shapes
        // must be parsed.
        station.pages["/status-json.xsl"] = """{"icestats":{"source":[{"title":"Daft Punk - Around the World"}]}}"""
        val activity = open()
        val track = activity.view<TextView>(R.id.currentTrackText)
        assertTrue(track.text.toString(), Phone.run(10_000) { track.text == "Daft Punk - Around the World" })
    }

    @Test
    fun trackHistory() {
        station.pages["/status-json.xsl"] = """{"icestats":{"source":{"title":"Air - Playground Love"}}}"""
        val activity = open()
        val track = activity.view<TextView>(R.id.currentTrackText)
        assertTrue(Phone.run(10_000) { track.text == "Air - Playground Love" })
        station.pages["/status-json.xsl"] = """{"icestats":{"source":{"title":"Justice - D.A.N.C.E."}}}"""
        assertTrue(Phone.run(15_000) { track.text == "Justice - D.A.N.C.E." })

        activity.view<View>(R.id.historyButton).performClick()
        val history = startedScreen<HistoryActivity>(activity)
        assertEquals("Historique des titres", history.supportActionBar?.title)
        val rows = history.findViewById<RecyclerView>(R.id.historyRecyclerView)
        // Without a measure and layout pass the RecyclerView has created no row views, and
        // getChildAt(0) would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        // The first row is the earlier track, split into artist and title; the current track is
        // not listed in the history.
        val row = rows.getChildAt(0)
        assertEquals("Playground Love", row.findViewById<TextView>(R.id.trackNameText).text)
        assertEquals("Air", row.findViewById<TextView>(R.id.artistNameText).text)
        assertTrue(row.findViewById<TextView>(R.id.timeText).text.matches(Regex("\\d\\d:\\d\\d")))

        val toolbar = history.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(history.isFinishing)
    }

    @Test
    fun webPages() {
        val activity = open()
        activity.view<View>(R.id.chatButton).performClick()
        val page = startedScreen<WebViewActivity>(activity)
        val web = page.findViewById<WebView>(R.id.webView)
        val progress = page.findViewById<ProgressBar>(R.id.progressBar)
        assertEquals("https://tchat.chaat.fr/?channel=#VegaFM", shadowOf(web).lastLoadedUrl)
        assertEquals("Tchat VegaFM", page.supportActionBar?.title)
        // The shadow WebView loads nothing, so the page callbacks are called on the activity's
        // client by hand to check the progress bar.
        shadowOf(web).webViewClient.onPageStarted(web, shadowOf(web).lastLoadedUrl, null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, progress.visibility)

        shadowOf(web).setCanGoBack(true)
        Phone.pressBack(page)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        shadowOf(web).setCanGoBack(false)
        Phone.pressBack(page)
        assertTrue(page.isFinishing)
    }

    @Test
    fun outsideLinks() {
        val activity = open()
        activity.view<View>(R.id.programmeButton).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://vegafm.example/wp-content/uploads/2023/09/app-debug.apk", opened.dataString)

        activity.view<View>(R.id.instagramButton).performLongClick()
        assertEquals("Suivez-nous sur Instagram", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // checkActivities(true) makes startActivity throw for an intent that no activity resolves,
        // so this click shows the app's error toast.
        shadowOf(Phone.app).checkActivities(true)
        activity.view<View>(R.id.whatsappButton).performClick()
        assertEquals("Impossible d'ouvrir le lien", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationControls() {
        val activity = open()
        activity.playAndWait("♪ Diffusion MP3 128k ♪")
        press(notification()!!.actions[0])
        assertEquals("Prêt à écouter", activity.status())
        press(notification()!!.actions[0])
        assertTrue(Phone.run(20_000) { activity.status() == "♪ Diffusion MP3 128k ♪" })
        press(notification()!!.actions[1])
        assertEquals(null, notification())
        assertEquals("Prêt à écouter", activity.status())
    }

    /** The system's part: the action's intent reaches the open single-top MainActivity. */
    private fun press(action: Notification.Action) {
        // savedIntent is the Intent the PendingIntent was made from; the check makes sure it
        // targets MainActivity.
        val intent = shadowOf(action.actionIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // newIntent delivers it through onNewIntent to the activity main holds, and the looper
        // then runs the work it posts.
        main.newIntent(intent)
        Phone.idle()
    }

    @Test
    fun viewBindings() {
        // The activity is only built, not created; its theme is set before inflating so that the
        // Material views find their attributes.
        val inflater = LayoutInflater.from(Robolectric.buildActivity(MainActivity::class.java).get().apply { setTheme(R.style.Theme_JalveRen) })
        assertEquals(R.id.whatsappButton, ActivityMainBinding.inflate(inflater).whatsappButton.id)
        assertEquals(R.id.emptyStateLayout, ActivityHistoryBinding.inflate(inflater).emptyStateLayout.id)
        assertEquals(R.id.playerCard, ActivityMainOldBinding.inflate(inflater).playerCard.id)
    }
}

/** Opens the screen that [from] started inside the app, as the system does. */
inline fun <reified T : AppCompatActivity> startedScreen(from: AppCompatActivity): T {
    // nextStartedActivity takes the intent off the queue, so each started screen can be opened
    // once.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The metadata manager is one for the process; each test starts with a new one. */
fun resetMetadataManager() {
    // The field is static, so null is passed as the receiver; isAccessible lets reflection set it
    // whatever its visibility.
    TrackMetadataManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}
