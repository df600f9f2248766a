package com.jalveren.app

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The station's server for one test, on 127.0.0.1:10012 over TLS: the hosts file and trust store of
 * the test JVM (pom.xml) point both station host names here. It streams MP3 and ADTS AAC frames
 * with empty payloads (the test phone's decoders pass them on) and answers the now-playing pages
 * with the bodies a test puts in [pages]; anything else is 404.
 */
class TestStation : AutoCloseable {
    val pages = mutableMapOf<String, String>()
    val failing = mutableSetOf<String>()
    val requests = CopyOnWriteArrayList<String>()

    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 10012), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext())
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path)
            val frame = FRAMES[path]
            val page = pages[path]
            try {
                when {
                    frame != null && path !in failing -> {
                        exchange.responseHeaders.add("Content-Type", if (path == "/Stellaraac") "audio/aac" else "audio/mpeg")
                        exchange.sendResponseHeaders(200, 0)
                        // About a second of audio each time, the first five at once, then in real time;
                        // five minutes at most, or until the player hangs up.
                        repeat(300) { second ->
                            repeat(40) { exchange.responseBody.write(frame) }
                            if (second >= 5) Thread.sleep(1000)
                        }
                    }
                    page != null -> {
                        val body = page.toByteArray()
                        exchange.sendResponseHeaders(200, body.size.toLong())
                        exchange.responseBody.write(body)
                    }
                    else -> exchange.sendResponseHeaders(404, -1)
                }
            } catch (e: IOException) {
                // The player closed the stream.
            } finally {
                exchange.close()
            }
        }
        start()
    }

    /** The streams asked for, in order, a retry of the same one counted once. */
    fun played(): List<String> = requests.filter { it.startsWith("/Stellar") }
        .fold(listOf()) { list, path -> if (list.lastOrNull() == path) list else list + path }

    override fun close() = server.stop(0)

    private fun sslContext(): SSLContext {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, password) }
        }
        val keys = KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, password) }
        return SSLContext.getInstance("TLS", "SunJSSE").apply { init(keys.keyManagers, null, null) }
    }

    companion object {
        /** MPEG-1 layer III, 128 kbit/s, 44.1 kHz: 417 bytes a frame. */
        private val MP3_FRAME = ByteArray(417).also {
            it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte()
        }

        /** ADTS AAC LC, 44.1 kHz, stereo: 263 bytes a frame. */
        private val AAC_FRAME = ByteArray(263).also {
            listOf(0xFF, 0xF1, 0x50, 0x80, 0x20, 0xFF, 0xFC).forEachIndexed { i, b -> it[i] = b.toByte() }
        }

        private val FRAMES = mapOf("/StellarFM" to MP3_FRAME, "/Stellaraac" to AAC_FRAME)
    }
}
