/*
 * Robolectric tests of the rules under the user-facing jobs: title splitting, the order of
 * now-playing pages, history limits, the history screen, and RadioService's stream switching and
 * fallback. A fresh TrackMetadataManager is used in each test, and its private methods are reached
 * by reflection; the suspend fetch is started by hand with a Continuation. fetch() swaps the
 * default ProxySelector to record which HTTPS paths that one fetch asks for, since polling loops
 * left by other tests ask the same station.
 */
package com.jalveren.app

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalveren.app.host.Phone
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private lateinit var station: TestStation
    private lateinit var manager: TrackMetadataManager

    @Before
    fun setUp() {
        resetMetadataManager()
        manager = TrackMetadataManager.getInstance()
        station = TestStation()
    }

    @After
    fun tearDown() {
        Phone.shutDown()
        station.close()
    }

    /**
     * Takes the first declared method with the name, whatever its parameters; a suspend function's
     * compiled form takes the Continuation as its last argument.
     */
    private fun call(name: String, vararg args: Any?): Any? =
        TrackMetadataManager::class.java.declaredMethods.first { it.name == name }
            .apply { isAccessible = true }.invoke(manager, *args)

    private fun split(title: String) = (call("parseTrackTitle", title) as Track).let { it.artist to it.title }

    /** The pages that the fetch on this coroutine asks for: earlier tests' polling loops ask the station too. */
    private val asked = ThreadLocal<MutableList<String>?>()

    private fun fetch(): Pair<Track, List<String>> {
        val pages = mutableListOf<String>()
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every connection asks the selector; NO_PROXY keeps it direct, and the path is
            // recorded only when the calling thread carries this fetch's list.
            override fun select(uri: URI): List<Proxy> = listOf(Proxy.NO_PROXY).also { if (uri.scheme == "https") asked.get()?.add(uri.path) }
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            // asContextElement sets the ThreadLocal to pages on whatever thread the coroutine runs
            // on, and restores the previous value when it leaves.
            return runBlocking(asked.asContextElement(pages)) {
                // The private suspend function is invoked directly with the continuation; it
                // returns either the Track or the suspended marker, and this block passes that on.
                suspendCoroutineUninterceptedOrReturn<Track> { continuation: Continuation<Track> -> call("fetchCurrentTrack", continuation) }
            } to pages
        } finally {
            ProxySelector.setDefault(system)
        }
    }

    private fun heard(vararg titles: String) = titles.forEach { call("updateCurrentTrack", Track(it, "Artist")) }

    @Test
    fun titleSplit() {
        assertEquals("Air" to "Venus", split("Air - Venus"))
        assertEquals("Air" to "Venus", split("Air – Venus"))
        assertEquals("Air" to "Venus", split("Air — Venus"))
        assertEquals("Air" to "Venus", split("Air: Venus"))
        assertEquals("Air" to "Venus", split("Air | Venus"))
        assertEquals("Air" to "Venus - Live", split("Air - Venus - Live"))
        assertEquals("Daft Punk" to "Around", split(" Daft\tPunk \n -   Around "))
        // An empty or repeated side tries the next separator, then gives up on an artist.
        assertEquals(": Jingle" to "Pub", split(": Jingle | Pub"))
        // The dash is tried before the colon: splitting at the dash gives "Night: Day" on both
        // sides, a repeat, so the colon is used.
        assertEquals("Night" to "Day - Night: Day", split("Night: Day - Night: Day"))
        assertEquals("" to ": Jingle", split(": Jingle"))
        assertEquals("" to "Same - Same", split("Same - Same"))
    }

    @Test
    fun endpointsInOrderAndTheStationNameIgnored() {
        // The JSON title equals the station name and is skipped, and the empty SONGTITLE gives
        // nothing, so the third page decides and the fourth is never asked for.
        station.pages["/status-json.xsl"] = """{"icestats":{"source":[{"title":"Wave FM"}]}}"""
        station.pages["/stats"] = "<SHOUTCASTSERVER><SONGTITLE></SONGTITLE></SHOUTCASTSERVER>"
        station.pages["/7.html"] = "<body>StreamTitle='Moby - Porcelain';</body>"
        station.pages["/currentsong"] = "Never - Reached"
        val (track, pages) = fetch()
        assertEquals("Moby" to "Porcelain", track.artist to track.title)
        assertEquals(listOf("/status-json.xsl", "/stats", "/7.html"), pages)
    }

    @Test
    fun genericTrackWhenNoEndpointAnswers() {
        val (track, pages) = fetch()
        // Every page is 404 here, so all four are tried and the fixed fallback track is returned.
        assertEquals("De la Disco à la Techno - Wave FM - En direct", track.displayName)
        assertEquals(listOf("/status-json.xsl", "/stats", "/7.html", "/currentsong"), pages)
    }

    @Test
    fun historyKeepsNoRepeatAndAtMostFifty() {
        heard("A", "A", "B", "B", "C")
        assertEquals(listOf("A", "B"), manager.getTrackHistory().map { it.title })
        heard(*(1..60).map { "T$it" }.toTypedArray())
        val history = manager.getTrackHistory().map { it.title }
        assertEquals(50, history.size)
        // A, B, C and T1 to T59 are 62 finished titles; only the last 50, T10 to T59, remain,
        // oldest first.
        assertEquals((10..59).map { "T$it" }, history)
    }

    @Test
    fun historyScreenShowsNewestFirstAndUpdatesWhileOpen() {
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.historyRecyclerView)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyStateLayout).visibility)
        assertEquals(View.GONE, rows.visibility)

        // Old and New become history and Now is current; the open screen shows the history newest
        // first.
        heard("Old", "New", "Now")
        Phone.idle()
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.emptyStateLayout).visibility)
        assertEquals(listOf("New", "Old"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.trackNameText).text.toString()
        })
    }

    @Test
    fun switchStreamIgnoresOutOfRangeAndResumesOnlyIfPlaying() {
        val controller = Phone.createRadioService()
        val service = controller.get()
        service.switchStream(-1)
        // Both indices lie outside the four streams, 0 to 3, so neither call changes the stream.
        service.switchStream(4)
        assertEquals(StreamConfig.STREAMS[0], service.getCurrentStream())
        service.switchStream(1)
        Phone.run(1000)
        assertEquals(StreamConfig.STREAMS[1], service.getCurrentStream())
        assertEquals(listOf<String>(), station.played())
        controller.destroy()
    }

    @Test
    fun fallBackWalksOnToTheLastStreamThenReportsTheError() {
        val activity = Phone.launch().get()
        // Index 2 is the first OGG stream; the station has no frames for OGG paths and answers
        // 404.
        activity.findViewById<Spinner>(R.id.qualitySpinner).setSelection(2)
        Phone.idle()
        activity.findViewById<View>(R.id.playPauseButton).performClick()
        val status = activity.findViewById<TextView>(R.id.statusText)
        assertTrue(Phone.run(30_000) { status.text == "Erreur de connexion" })
        assertEquals("Impossible de se connecter aux serveurs", ShadowToast.getTextOfLatestToast())
        Phone.run(2000)
        // The extra wait shows that once the last stream fails the app stops, without going back
        // to the first stream.
        assertEquals(listOf("/Stellar.ogg", "/Stellarogg64.ogg"), station.played())
    }
}
