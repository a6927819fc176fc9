/*
 * Checks that the about screen shows the server's text, the work time and social links, and that a
 * link opens its page. It opens the screen twice, so the second load goes through the cache.
 */
package app.ui.about

import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.openMain
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest : AppTest() {

    @Test
    fun aboutShowsTheServersTextWorkTimeAndSocialNetworks() {
        chooseLocation()
        // второй раз сервер отвечает, что копия в кэше свежая: экран тот же, ссылка ведёт на страницу
        repeat(2) {
            val main = openMain(MenuTypeItem.ABOUT)
            // The screen counts as loaded once the server's description text is shown.
            waitUntil("about text") { "Жодино Суши Фреш: роллы и сеты с доставкой по Жодино." in main.window.decorView.shownTexts() }
            val shown = main.window.decorView.shownTexts()
            assertTrue(shown.toString(), shown.containsAll(listOf("Время работы", "Пн  00:00 - 24:00", "vk", "instagram")))
            main.window.decorView.clickText("vk")
            // A click on a social label starts an activity whose data is that network's page
            // address.
            assertEquals("https://vk.com/zhodino.sushi", shadowOf(main).nextStartedActivity.dataString)
        }
        // At least one about request carried a timestamp parameter, the value the cache check
        // relies on.
        assertTrue(server.requests.toString(), server.requests.any { "firm/about" in it && "timestamp=" in it })
    }
}
