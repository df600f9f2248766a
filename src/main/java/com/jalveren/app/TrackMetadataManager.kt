package com.jalveren.app

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Gestionnaire pour récupérer les métadonnées des morceaux depuis le serveur Icecast
 */
class TrackMetadataManager {

    companion object {
        @Volatile
        private var INSTANCE: TrackMetadataManager? = null

        fun getInstance(): TrackMetadataManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TrackMetadataManager().also { INSTANCE = it }
            }
        }
    }

    private val trackHistory = mutableListOf<Track>()
    private var currentTrack: Track? = null
    private val listeners = mutableListOf<TrackMetadataListener>()

    interface TrackMetadataListener {
        fun onTrackChanged(track: Track)
        fun onHistoryUpdated(history: List<Track>)
    }

    fun addListener(listener: TrackMetadataListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: TrackMetadataListener) {
        listeners.remove(listener)
    }

    fun getCurrentTrack(): Track? = currentTrack

    fun getTrackHistory(): List<Track> = trackHistory.toList()

    /**
     * Met à jour le morceau en cours et l'ajoute à l'historique
     */
    private fun updateCurrentTrack(track: Track) {
        // Vérifier si c'est un nouveau morceau
        if (currentTrack?.displayName != track.displayName) {
            // Ajouter l'ancien morceau à l'historique s'il existe
            currentTrack?.let { oldTrack ->
                // Éviter les doublons consécutifs
                if (trackHistory.isEmpty() ||
                    (trackHistory.lastOrNull()?.displayName != oldTrack.displayName)) {
                    // The history never holds two consecutive entries with the same displayName.
                    trackHistory.add(oldTrack)
                }
            }

            // Mettre à jour le morceau courant
            currentTrack = track

            // Limiter l'historique à 50 morceaux
            if (trackHistory.size > 50) {
                // At most one entry is added per call, so removing the oldest one keeps the
                // history at 50 entries or fewer.
                trackHistory.removeAt(0)
            }

            // Notifier les listeners
            listeners.forEach { listener ->
                listener.onTrackChanged(track)
            }

            listeners.forEach { listener ->
                listener.onHistoryUpdated(trackHistory.toList())
            }
        }
    }

    /**
     * Interroge le serveur Icecast pour obtenir les informations du morceau en cours
     */
    fun startMetadataPolling() {
        CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                try {
                    val track = fetchCurrentTrack()
                    track?.let { newTrack ->
                        withContext(Dispatchers.Main) {
                            // updateCurrentTrack runs on the main thread, so listener callbacks
                            // always arrive on the main thread.
                            updateCurrentTrack(newTrack)
                        }
                    }
                } catch (e: Exception) {
                    // Affiche l'erreur mais continue le polling
                    e.printStackTrace()
                }

                // Attendre 10 secondes avant la prochaine vérification
                delay(10000)
            }
        }
    }

    /**
     * Récupère les informations du morceau en cours depuis le serveur Icecast
     */
    private suspend fun fetchCurrentTrack(): Track? = withContext(Dispatchers.IO) {
        // Essaye plusieurs URLs selon le type de configuration Icecast
        val possibleUrls = listOf(
            "https://stream.wavefm.example:10012/status-json.xsl",
            "https://stream.wavefm.example:10012/stats",
            "https://stream.wavefm.example:10012/7.html",
            "https://stream.wavefm.example:10012/currentsong?sid=1"
        )

        // Endpoints are tried in list order, and the first non-null track wins. An exception, a
        // non-200 status or an unusable body moves on to the next URL.
        for (urlString in possibleUrls) {
            try {
                val track = tryFetchFromEndpoint(urlString)
                if (track != null) {
                    return@withContext track
                }
            } catch (e: Exception) {
                // Essaye la prochaine URL
                continue
            }
        }

        // Repli : morceau générique
        Track(
            title = "Wave FM - En direct",
            artist = "De la Disco à la Techno"
        )
    }

    private fun tryFetchFromEndpoint(endpoint: String): Track? {
        val url = URL(endpoint)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.setRequestProperty("User-Agent", "WaveFM-App/1.0")

        // Any status other than 200 yields null, so the caller tries the next endpoint.
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val response = try {
                connection.inputStream.bufferedReader().readText()
            } finally {
                connection.disconnect()
            }

            // Parse différents formats selon l'endpoint
            return when {
                // The parser is chosen by substring of the URL, and the first matching branch
                // wins.
                endpoint.contains("status-json.xsl") -> parseIcecastJson(response)
                endpoint.contains("stats") -> parseStatsXml(response)
                endpoint.contains("7.html") -> parseShoutcastHtml(response)
                endpoint.contains("currentsong") -> parseCurrentSong(response)
                else -> null
            }
        }

        connection.disconnect()
        return null
    }

    /**
     * Parse le format JSON Icecast
     */
    private fun parseIcecastJson(response: String): Track? {
        return try {
            val json = JSONObject(response)
            val icestats = json.optJSONObject("icestats")

            if (icestats != null) {
                // Source unique ou liste de sources
                val source = icestats.optJSONArray("source")?.optJSONObject(0)
                    ?: icestats.optJSONObject("source")

                source?.let {
                    val title = it.optString("title", "")
                    // The bare station name carries no track information, so it is treated like a
                    // missing title.
                    if (title.isNotEmpty() && title != "Wave FM") {
                        return parseTrackTitle(title)
                    }
                }
            } else {
                // Format alternatif
                val title = json.optString("title", "")
                if (title.isNotEmpty()) {
                    return parseTrackTitle(title)
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parse le format XML stats Icecast
     */
    private fun parseStatsXml(response: String): Track? {
        return try {
            // Recherche basique dans le HTML/XML
            val songTitleRegex = Regex("<SONGTITLE>([^<]+)</SONGTITLE>")
            val titleRegex = Regex("<title>([^<]+)</title>")

            // SONGTITLE is preferred, and the page <title> is only a fallback. Empty tags, or text
            // containing '<', do not match.
            val match = songTitleRegex.find(response) ?: titleRegex.find(response)
            match?.let {
                val title = it.groupValues[1].trim()
                if (title.isNotEmpty() && title != "Wave FM") {
                    return parseTrackTitle(title)
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parse le format HTML Shoutcast
     */
    private fun parseShoutcastHtml(response: String): Track? {
        return try {
            // Format typique Shoutcast: StreamTitle='Artist - Title'
            val streamTitleRegex = Regex("StreamTitle='([^']+)'")
            // The capture stops at the first apostrophe, so a title containing one is cut short
            // there.
            val match = streamTitleRegex.find(response)

            match?.let {
                val title = it.groupValues[1].trim()
                if (title.isNotEmpty() && title != "Wave FM") {
                    return parseTrackTitle(title)
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parse la réponse directe du /currentsong
     */
    private fun parseCurrentSong(response: String): Track? {
        return try {
            val title = response.trim()
            if (title.isNotEmpty() && title != "Wave FM") {
                return parseTrackTitle(title)
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Helper pour parser le titre et artiste depuis différents formats
     */
    private fun parseTrackTitle(title: String): Track {
        // Tabs, newlines and runs of spaces collapse to one space, so a separator such as " - "
        // still matches after line breaks.
        val cleanTitle = title.replace(Regex("\\s+"), " ").trim()

        // Format "Artist - Title"
        val separators = listOf(" - ", " – ", " — ", ": ", " | ")

        for (separator in separators) {
            // limit = 2 splits only at the first occurrence: "A - B - C" gives artist "A" and
            // title "B - C".
            val parts = cleanTitle.split(separator, limit = 2)
            if (parts.size == 2) {
                val artist = parts[0].trim()
                val trackTitle = parts[1].trim()

                // If either side is empty or both sides are equal, the next separator is tried.
                // When none fits, the whole string becomes the title with an empty artist.
                if (artist.isNotEmpty() && trackTitle.isNotEmpty() && artist != trackTitle) {
                    return Track(
                        title = trackTitle,
                        artist = artist
                    )
                }
            }
        }

        // Aucun format reconnu, considérer tout comme le titre
        return Track(
            title = cleanTitle,
            artist = ""
        )
    }

}
