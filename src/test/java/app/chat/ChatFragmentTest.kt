/*
 * Opens the chat section first as a guest and then as a signed-in client, and inspects the HTML
 * handed to the WebView through loadDataWithBaseURL. The guest page carries the no-last-order
 * text. The client page must be loaded against the bundled jivo asset folder, with JavaScript and
 * DOM storage enabled. No {UPPER_CASE} placeholder may be left in it, and it must contain the
 * branch ids, both colours, the last order number and the activation message.
 */
package app.chat

import android.webkit.WebView
import app.jivosite.chat.ChatHtmlRenderer
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openMain
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest : AppTest() {

    @Test
    fun chatPageIsTheTemplateFilledWithTheBranchsIdsColoursAndLastOrder() {
        chooseLocation()
        // гость — клиент без заказов
        val guestPage = shadowOf(openMain(MenuTypeItem.CHAT).findViewById<WebView>(R.id.norneno_web_view))
        waitUntil("guest's chat page") { guestPage.lastLoadDataWithBaseURL != null }
        assertTrue(app.getString(R.string.support_not_last_order) in guestPage.lastLoadDataWithBaseURL.data)
        // первое сообщение страница показывает раз за запуск приложения: дальше — как после нового запуска
        ChatHtmlRenderer::class.java.getDeclaredField("firstMessageShown").apply { isAccessible = true }.setBoolean(null, false)

        signIn()
        val main = openMain(MenuTypeItem.CHAT)
        val view = main.findViewById<WebView>(R.id.norneno_web_view)
        val web = shadowOf(view)
        waitUntil("chat page") { web.lastLoadDataWithBaseURL != null }
        val page = web.lastLoadDataWithBaseURL.data
        assertEquals("file:///android_asset/jivo/", web.lastLoadDataWithBaseURL.baseUrl)
        assertTrue(view.settings.javaScriptEnabled && view.settings.domStorageEnabled)
        // Any remaining brace token such as {NAME} would mean the template still has an unfilled
        // placeholder. The expected list of leftovers is empty.
        assertEquals(emptyList<String>(), Regex("\\{[A-Z_]+\\}").findAll(page).map { it.value }.toList())
        listOf("zhodino-site", "zhodino-widget", "#FAFAFA", "#E53935", "№ 1000", app.getString(R.string.jivo_activate_message))
            .forEach { assertTrue(it, it in page) }
    }
}
