/*
 * Checks bonus history paging. After sign-in and 19 orders the history holds 21 operations, one
 * more than a page. Flinging to the end loads a second page by last_receive_id that ends with the
 * registration operation. A further fling must not request a third page.
 */
package com.norneno.presentation.feature.bonus.activity

import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain
import testing.placeOrder
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class BonusesTest : AppTest() {

    @Test
    fun bonusHistoryLoadsPageByPageUpToTheLastOne() {
        chooseLocation()
        signIn()
        repeat(19) { placeOrder() }   // +1 бонус за каждый: 21 операция, страница — 20
        val main = openMain(MenuTypeItem.PROFILE)
        waitUntil("profile") { main.window.decorView.findText(app.getString(R.string.bonuses_history)) != null }
        main.window.decorView.clickText(app.getString(R.string.bonuses_history))
        // The profile button starts BonusesActivity, and the test builds it from that started
        // intent.
        val bonuses = Robolectric.buildActivity(BonusesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = bonuses.findViewById<RecyclerView>(R.id.bonusesRecycler)
        fun pages() = server.requests.filter { "action=bonuses" in it }
        waitUntil("first page") { list.findText(app.getString(R.string.bonus_type_order)) != null }
        assertTrue(bonuses.window.decorView.findText("Баланс: 40.49 Б") != null)

        list.fling(0, 10_000)
        // Waits for both the second request and all 21 rows, so the checks after it see the full
        // list.
        waitUntil("second page") { pages().size == 2 && list.adapter!!.itemCount == 21 }
        assertTrue(pages()[1].contains("last_receive_id="))
        list.scrollToPosition(20)
        idle()
        // Position 20 is the 21st and last row, where the registration bonus is expected.
        assertTrue(list.findText(app.getString(R.string.bonus_type_registration)) != null)

        list.fling(0, 10_000)
        idle()
        // Still 2: after the last page no further request goes out.
        assertEquals(2, pages().size)
    }
}
