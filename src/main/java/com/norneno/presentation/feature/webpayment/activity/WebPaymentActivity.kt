/*
 * Shows a payment page in a WebView and turns its navigation into an activity result. When started
 * with a D3S object, it posts the 3-D Secure form to the ACS address and treats the term URL as
 * success. Otherwise it loads the order page with the session header and watches the UrlBack
 * success and fail addresses. PaymentClient checks each navigation and page start against these
 * addresses through checkReturnUrl. finishPayment sets the result and finishes only if the
 * activity is not already finishing. Main-frame load errors and HTTP statuses of 400 and above end
 * with RESULT_CODE_PAYMENT_ERROR.
 */
package com.norneno.presentation.feature.webpayment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.core.ui.base.activity.BaseActivity
import app.network.ApiProvider
import app.prefs.LocationPreferences
import app.prefs.UserPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.payment.D3S
import com.norneno.data.dto.payment.UrlBack
import com.norneno.domain.di.ActivityComponent

/**
 * Страница оплаты заказа. Закрывается с RESULT_OK, когда страница ведёт на адрес успеха заказа,
 * и с [RESULT_CODE_PAYMENT_ERROR], когда ведёт на адрес ошибки или не загружается.
 */
class WebPaymentActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var progressView: ProgressBar

    /** Адрес, на котором оплата считается проведённой */
    private var successUrl: String? = null

    /** Адрес, на котором оплата считается неудачной */
    private var failUrl: String? = null

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_payment)
        findViewById<Toolbar>(R.id.web_payment_toolbar).apply {
            setTitle(R.string.web_payment_title)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { onBackPressed() }
        }
        progressView = findViewById(R.id.web_payment_progress)
        webView = findViewById(R.id.web_payment_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PaymentClient()

        // The D3S extra takes priority. In that mode failUrl stays null, so only the term URL or a
        // load error ends the screen.
        val d3s = intent.getSerializableExtra(EXTRA_D3S) as? D3S
        if (d3s != null) {
            // 3-D Secure: форма уходит на сервер банка, банк возвращает покупателя на termUrl магазина
            successUrl = d3s.termUrl
            webView.postUrl(d3s.acsUrl.orEmpty(), buildD3SForm(d3s))
        } else {
            val urlBack = intent.getSerializableExtra(EXTRA_URL_BACK) as? UrlBack
            successUrl = urlBack?.success
            failUrl = urlBack?.fail
            // Without a session id, no header is sent.
            val headers = UserPrefs.sessionId?.let { mapOf("Session" to it) }.orEmpty()
            // A missing order id loads the page for id 0.
            webView.loadUrl(buildPageUrl(intent.getIntExtra(EXTRA_ORDER_ID, 0)), headers)
        }
    }

    override fun onDestroy() {
        // The WebView is assigned in onCreate, so it is checked first in case onCreate never
        // reached that point.
        if (::webView.isInitialized) {
            webView.stopLoading()
            webView.destroy()
        }
        super.onDestroy()
    }

    /** Завершает оплату, если [url] — адрес возврата заказа */
    private fun checkReturnUrl(url: String?): Boolean {
        // A null URL never matches.
        url ?: return false
        return when {
            // Success is checked first, so a URL matching both addresses ends with RESULT_OK.
            matches(url, successUrl) -> finishPayment(Activity.RESULT_OK)
            matches(url, failUrl) -> finishPayment(RESULT_CODE_PAYMENT_ERROR)
            else -> false
        }
    }

    /**
     * Prefix match: with returnUrl "pay/ok", "pay/ok?id=5" matches and "pay/fail" does not. An
     * unset or empty address matches nothing.
     */
    private fun matches(url: String, returnUrl: String?) = !returnUrl.isNullOrEmpty() && url.startsWith(returnUrl)

    /**
     * Always returns true so the WebView does not load the return address, even when the activity
     * is already finishing.
     */
    private fun finishPayment(resultCode: Int): Boolean {
        if (!isFinishing) {
            setResult(resultCode)
            finish()
        }
        return true
    }

    private inner class PaymentClient : WebViewClient() {

        /**
         * Returning true keeps the WebView from loading the return page itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            checkReturnUrl(request.url.toString())

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = checkReturnUrl(url)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // POST-переходы (3-D Secure) не проходят через shouldOverrideUrlLoading
            if (!checkReturnUrl(url)) {
                // The progress bar appears only for pages that are not return addresses.
                progressView.visibility = View.VISIBLE
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            progressView.visibility = View.GONE
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failures of subresources such as images are ignored; only the page itself failing
            // ends the payment.
            if (request.isForMainFrame) finishPayment(RESULT_CODE_PAYMENT_ERROR)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            // Without request details, a failure counts only when it has no URL or is for the URL
            // currently shown.
            if (failingUrl == null || failingUrl == view.url) finishPayment(RESULT_CODE_PAYMENT_ERROR)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            // Only main-frame responses with status 400 or higher end the payment; a 404 on an
            // image does not.
            if (request.isForMainFrame && errorResponse.statusCode >= 400) finishPayment(RESULT_CODE_PAYMENT_ERROR)
        }
    }

    companion object {

        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        private const val EXTRA_URL_BACK = "EXTRA_URL_BACK"

        private const val EXTRA_D3S = "EXTRA_D3S"

        /** Код результата, который форма заказа читает как ошибку оплаты */
        const val RESULT_CODE_PAYMENT_ERROR = 14

        /** Страница оплаты заказа [id] на сервере API: <база API>payment/?action=form&id=<id> */
        fun buildPageUrl(id: Int): String {
            // The API base is the system property when set, otherwise the built-in format. Either
            // way the location zone fills the %1$s placeholder, and "/api/main/v18/" is appended.
            // For id 42 the result is that base followed by "payment/?action=form&id=42".
            val apiBase = String.format(
                System.getProperty(ApiProvider.API_HOST_PROPERTY, "https://%1\$s.orders.example") + "/api/main/v18/",
                LocationPreferences.getZone()
            )
            return "${apiBase}payment/?action=form&id=$id"
        }

        /**
         * Builds a form-encoded body of PaReq, MD and TermUrl. Each value is encoded with
         * Uri.encode, and null values are sent as empty.
         */
        private fun buildD3SForm(d3s: D3S): ByteArray =
            listOf("PaReq" to d3s.paReq, "MD" to d3s.md, "TermUrl" to d3s.termUrl)
                .joinToString("&") { (name, value) -> name + "=" + Uri.encode(value.orEmpty()) }
                .toByteArray()

        /**
         * Both starters launch for a result, so the caller receives RESULT_OK or
         * RESULT_CODE_PAYMENT_ERROR with the given request code.
         */
        fun start(activity: Activity, id: Int, urlBack: UrlBack?, requestCode: Int) {
            val intent = Intent(activity, WebPaymentActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, id)
            intent.putExtra(EXTRA_URL_BACK, urlBack)
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, d3s: D3S, requestCode: Int) {
            val intent = Intent(activity, WebPaymentActivity::class.java)
            intent.putExtra(EXTRA_D3S, d3s)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
