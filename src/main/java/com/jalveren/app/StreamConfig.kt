/*
 * Fixed stream endpoints and station links. STREAMS order is also the fallback order: RadioService
 * starts at index 0 and steps forward on each playback error, ending with the 64k low-bandwidth
 * OGG stream.
 */
package com.jalveren.app

object StreamConfig {
    val STREAMS = listOf(
        StreamUrl(
            name = "MP3 Haute Qualité",
            url = "https://stream.stellarfm.example:10012/StellarFM",
            format = "MP3",
            bitrate = "128k"
        ),
        StreamUrl(
            name = "AAC Haute Qualité",
            url = "https://stream.stellarfm.example:10012/Stellaraac",
            format = "AAC",
            bitrate = "128k"
        ),
        StreamUrl(
            name = "OGG Haute Qualité",
            url = "https://stream.stellarfm.example:10012/Stellar.ogg",
            format = "OGG",
            bitrate = "128k"
        ),
        StreamUrl(
            name = "OGG Économie Data",
            url = "https://stream.stellarfm.example:10012/Stellarogg64.ogg",
            format = "OGG",
            bitrate = "64k",
            isLowBandwidth = true
        )
    )

    /**
     * Maps short keys to station web pages. Callers look entries up by these exact key strings.
     */
    val SOCIAL_LINKS = mapOf(
        "facebook" to "https://www.facebook.com/StellarFM",
        "instagram" to "https://www.instagram.com/StellarFM",
        "website" to "https://www.stellarfm.example",
        "programme" to "https://prog.stellarfm.example"
    )
}
