package app.ui.about

import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.openMain
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest : AppTest() {

    @Test
    fun aboutShowsTheServersTextWorkTimeAndSocialNetworks() {
        chooseLocation()
        val main = openMain(MenuTypeItem.ABOUT)
        waitUntil("about text") { "Жодино Суши Фреш: роллы и сеты с доставкой по Жодино." in main.window.decorView.shownTexts() }
        val shown = main.window.decorView.shownTexts()
        assertTrue(shown.containsAll(listOf("Время работы", "Пн  00:00 - 24:00", "vk", "instagram")))
    }
}
