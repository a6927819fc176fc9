/*
 * Wraps a WebView to show the rendered chat template and report progress through ChatCallback.
 * load renders the HTML, enables JavaScript, DOM storage and database, installs the client, then
 * loads the markup with an asset base URL so relative references resolve under jivo/.
 * callback.show fires right after that call; onPageLoaded fires later from the client.
 */
package app.jivosite.chat

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

internal class ChatWebView constructor(private val webView: WebView) {
    var callback: ChatCallback? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
    }

    fun load(config: ChatConfig?) {
        val chatHtmlRenderer = ChatHtmlRenderer()
        val html = chatHtmlRenderer.render(webView.context, config)
        configureSettings()
        val webViewClient = ChatWebViewClient()
        webView.webViewClient = webViewClient
        webView.loadDataWithBaseURL(
            "file:///android_asset/jivo/",
            html,
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )
        if (callback != null) {
            callback!!.show()
        }
    }

    private inner class ChatWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (callback != null) {
                callback!!.onPageLoaded()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if(url.lowercase().indexOf("jivoapi://") != 0) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                webView.context.startActivity(intent)
            }

            return true
        }

    }

}
