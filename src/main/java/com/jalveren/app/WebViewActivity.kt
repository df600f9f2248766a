/*
 * Shows one web page, passed in through the launching intent, inside an activity with a toolbar
 * and a progress bar. onCreate binds the views, configures the WebView and its two clients, then
 * loads the address found under EXTRA_URL. The toolbar shows EXTRA_TITLE until the page reports
 * its own title. Back presses step through the WebView's page history before the activity closes,
 * and the WebView is destroyed along with the activity.
 */
package com.jalveren.app

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class WebViewActivity : AppCompatActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    companion object {
        /**
         * Intent extra keys; a caller that omits EXTRA_URL gets a blank page.
         */
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        // Order matters: setupWebView and loadUrl read lateinit views that setupViews assigns, so
        // running them first would throw UninitializedPropertyAccessException.
        setupViews()
        setupWebView()
        loadUrl()
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE) ?: "Wave FM"

        // Gestion du bouton retour de la barre d'outils
        toolbar.setNavigationOnClickListener {
            // Sends the toolbar arrow through the override below, so it also walks page history
            // first.
            onBackPressed()
        }
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }

            // Both branches return false, so every link loads inside this WebView whatever its
            // host.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Gérer les liens externes si nécessaire
                val host = request?.url?.host
                if (host?.contains("wavefm.example") == true) {
                    return false // Laisser la WebView charger l'URL
                }
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // The bar resets to 0 at page start and hides at 100; for example, a value of 60 keeps
            // it visible and 60 percent full.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null page title falls back to EXTRA_TITLE, which may itself be null.
                supportActionBar?.title = title ?: intent.getStringExtra(EXTRA_TITLE)
            }
        }
    }

    private fun loadUrl() {
        val url = intent.getStringExtra(EXTRA_URL)
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // After two link clicks, back returns to the previous page; the activity finishes only
        // when no history remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the WebView's resources; the view must not be used after this call.
        webView.destroy()
    }
}
