/*
 * Drives online card payment against the stub server. payOnline fills the order form for delivery,
 * moves the payment spinner off cash, sends, and builds WebPaymentActivity from the intent the
 * form started for a result. fetchPage replays the WebView's last load over HttpURLConnection with
 * the same extra headers. followRedirect hands the 302 Location to the WebView client and gives
 * the payment screen's result code back to the form. Each test must call payOnline first, because
 * it sets the lateinit fields the helpers read.
 */
package com.norneno.presentation.feature.webpayment.activity

import android.webkit.WebView
import android.widget.Spinner
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.*
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebPaymentActivityTest : AppTest() {

    private lateinit var form: PersonalInfoActivity
    private lateinit var payment: WebPaymentActivity
    private lateinit var webView: WebView
    private lateinit var orderId: String

    /** Заказ с оплатой картой онлайн из формы заказа открывает экран оплаты */
    private fun payOnline() {
        // A delivery order (pickup false) with one portion each of parameters 21 and 31.
        form = openOrderForm(pickup = false, 21, 31)
        val screen = form.window.decorView
        screen.apply { fill("Имя", "Пётр"); fill("Телефон", "+375 (29) 123-45-67"); fill("Улица", "ул. Мира"); fill("Дом", "5") }
        // Walks up from the cash label through its parents to the first Spinner, then selects
        // position 1, which this test uses as online card payment.
        generateSequence(screen.findText("Наличными курьеру")) { it.parent as? android.view.View }
            .filterIsInstance<Spinner>().first().setSelection(1)
        idle()
        form.sendOrder()
        // Sending goes through the server, so the test polls until an activity for result has been
        // queued.
        waitUntil("payment screen") { shadowOf(form).peekNextStartedActivityForResult() != null }
        payment = Robolectric.buildActivity(WebPaymentActivity::class.java, shadowOf(form).nextStartedActivityForResult.intent).setup().get()
        webView = payment.findViewById(R.id.web_payment_view)
        // The id of the first order on the stub server feeds the expected URL and markPaid or
        // markFailed.
        orderId = server.orders().first()["id"].asString
    }

    /** Страница, которую загрузил WebView, с сервера, как её запросил бы WebView (без перехода по редиректу) */
    private fun fetchPage(): HttpURLConnection = (URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection).apply {
        // Redirects are not followed, so the 302 and its Location reach the test as the WebView
        // client would see them.
        instanceFollowRedirects = false
        shadowOf(webView).lastAdditionalHttpHeaders.forEach { (k, v) -> setRequestProperty(k, v) }
    }

    /** Страница ведёт на адрес возврата: WebView переходит по нему, экран оплаты закрывается, форма получает результат */
    private fun followRedirect() {
        val back = fetchPage().run { assertEquals(302, responseCode); getHeaderField("Location") }
        // True means the client handled the return URL itself, and handling it must finish the
        // payment screen.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, back))
        assertTrue(payment.isFinishing)
        // The two activities are built separately, so the payment's result code is passed to the
        // form by hand, as onActivityResult would receive it.
        shadowOf(form).receiveResult(payment.intent, shadowOf(payment).resultCode, null)
    }

    @Test
    fun onlinePaymentOpensTheServersPageAndReturnsPaidOnceTheServerSaysSo() {
        payOnline()
        assertEquals("${server.host}/api/main/v18/payment/?action=form&id=$orderId", shadowOf(webView).lastLoadedUrl)
        fetchPage().run { assertEquals(200, responseCode); assertTrue(inputStream.reader().readText().contains("ожидает оплаты")) }

        server.markPaid(orderId)
        followRedirect()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(payment).resultCode)
        assertTrue(dialogTexts().any { it.startsWith(app.getString(R.string.your_order_paid_success)) })
    }

    @Test
    fun aRefusedPaymentEndsWithTheErrorResultAndTheNotSentMessage() {
        payOnline()
        server.markFailed(orderId)
        followRedirect()
        // A refused payment is expected to end with result code 14 rather than RESULT_OK.
        assertEquals(14, shadowOf(payment).resultCode)
        assertTrue(app.getString(R.string.personal_info_order_not_sent) in dialogTexts())
    }
}
