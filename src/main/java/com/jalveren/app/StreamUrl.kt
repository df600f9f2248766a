/*
 * One stream endpoint; its format and bitrate make up the notification text.
 */
package com.jalveren.app

data class StreamUrl(
    val name: String,
    val url: String,
    val format: String,
    val bitrate: String,
    val isLowBandwidth: Boolean = false
)
