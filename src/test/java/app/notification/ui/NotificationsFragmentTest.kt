/*
 * Checks that the notifications screen shows the server's notifications, with the one added in the
 * test first, and prints each time as the server sent it. It polls the list because loading is
 * asynchronous.
 */
package app.notification.ui

import android.view.View
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.findText
import testing.openMain
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest : AppTest() {

    @Test
    fun notificationsListTheServersNewestFirst() {
        chooseLocation()
        server.addNotification("Скидка 20%", "Только сегодня на все сеты.")
        val main = openMain(MenuTypeItem.NOTIFICATION)
        val list = main.findViewById<View>(R.id.list_notification)
        // The order check below only makes sense once the added notification has loaded, so the
        // list is polled for its title first.
        waitUntil("notifications") { list.findText("Скидка 20%") != null }
        // Keeping only the three known titles drops bodies and dates from shownTexts, so only
        // their relative order is compared.
        assertEquals(listOf("Скидка 20%", "Новое меню", "Мы открылись"),
            list.shownTexts().filter { it in setOf("Скидка 20%", "Новое меню", "Мы открылись") })
        // время сервера ("2024-06-10 12:00:00") — время города, каким бы ни был часовой пояс устройства
        assertTrue(list.shownTexts().toString(), list.shownTexts().any { it.endsWith("2024 в 12:00") })
    }
}
