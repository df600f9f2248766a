/*
 * One played track with the time it was recorded, plus text helpers for the history list.
 */
package com.jalveren.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Track(
    val title: String,
    val artist: String,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Uses the device's default locale and time zone in 24-hour form, so a timestamp at 14:05
     * local time gives "14:05".
     */
    fun getFormattedTime(): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
    
    /**
     * Without a title the station name is shown, even when the artist is set.
     */
    val displayName: String get() {
        return when {
            artist.isNotEmpty() && title.isNotEmpty() -> "$artist - $title"
            title.isNotEmpty() -> title
            else -> "Stellar FM"
        }
    }
}
