/*
 * Covers order history. A guest sees the empty picture, and the loading view can be shown. A
 * signed-in client's placed order is listed with its status and sum, opens in the details screen,
 * and can be repeated into the basket. Two small checks cover address formatting and adding list
 * items without duplicates. The last test shifts the test server's clock to check each status's
 * text, colour and countdown. Activities launched by the app are not started by Robolectric, so
 * each one is built by hand from the captured intent, and its result is passed back through the
 * result registry.
 */
package app.history.details

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.basket.view.BasketFragment
import app.history.images.OrderDetailsMapper
import app.network.ApiProvider
import app.ui.util.addItems
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.enummaps.SyncManager
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.view.HistoryOrderItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain
import testing.placeOrder
import testing.shownTexts
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class OrderHistoryTest : AppTest() {

    private fun number(id: String) = app.getString(R.string.history_order_number, id)

    @Test
    fun historyListsTheOrdersOpensOneAndRepeatsItIntoTheBasket() {
        chooseLocation()
        // гость — клиент без заказов: картинка пустой истории
        val guest = openMain(MenuTypeItem.ORDER_HISTORY)
        waitUntil("guest's empty history") { guest.findViewById<View>(R.id.empty_image_history).isShown }
        // первая загрузка показывает ход загрузки
        (guest.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as OrderHistoryFragment).showLoading()
        assertTrue(guest.findViewById<View>(R.id.progress_view).isShown)
        signIn()
        val id = placeOrder("Унаги маки", 2)
        val main = openMain(MenuTypeItem.ORDER_HISTORY)
        val list = main.findViewById<View>(R.id.history_order_list)
        waitUntil("orders") { list.findText(number(id)) != null }
        // drop(1) skips the order number in the row. It then expects the new status and 16 Br, the
        // price of 2 × "Унаги маки".
        assertEquals(listOf("Не обработан", "16 Br"), list.shownTexts().drop(1).take(2))

        list.clickText(app.getString(R.string.history_order_details))
        val started = shadowOf(main).nextStartedActivityForResult
        // Builds the details screen from the captured intent, since the started activity is only
        // recorded, not launched.
        val details = Robolectric.buildActivity(HistoryOrderDetailsActivity::class.java, started.intent).setup().get()
        val screen = details.window.decorView
        assertTrue(screen.findText(number(id)) != null && screen.findText("Унаги маки") != null && screen.findText("2 ×") != null)
        // The discount hint only appears for an order with a discount card, and this one has none.
        assertEquals(null, screen.findText(app.getString(R.string.hint_discount)))   // заказ без дисконтной карты

        screen.clickText(app.getString(R.string.history_order_repeat))
        waitUntil("added to the basket") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText(app.getString(R.string.basket_order_added_to)) != null }
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(app.getString(R.string.general_checkout))
        assertTrue(details.isFinishing)
        // Hands the details' result back to the main activity under its request code. That is what
        // makes it switch to the basket.
        main.activityResultRegistry.dispatchResult(started.requestCode, Activity.RESULT_OK, shadowOf(details).resultIntent)
        idle()
        val basket = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        assertTrue(basket is BasketFragment)
        assertTrue(basket!!.requireView().shownTexts().containsAll(listOf("Унаги маки", "2")))
    }

    @Test
    fun addressWithoutDistrictAndOrdersAddedOnce() {
        // An order with a street and house but no district still yields a full address string.
        val order = ApiProvider.buildGson().fromJson("""{"street":"Мира","home":"5"}""", Order::class.java)
        assertEquals("ул. Мира, д. 5", OrderDetailsMapper.describeAddress(order))
        // With the flag true, the 2 already present is skipped, so only 3 is appended.
        assertEquals(listOf(1, 2, 3), mutableListOf(1, 2).apply { addItems(listOf(2, 3), true) })
    }

    @Test
    fun statusTextColourAndCancelCountdownFollowTheServerClock() {
        chooseLocation()
        signIn()
        // Four orders are placed in this order. Newest first, the list shows fresh, working,
        // canceled, late.
        val (late, canceled, working, fresh) = List(4) { placeOrder() }
        try {
            // The late order is confirmed with the server clock 90 minutes back, so its 60-minute
            // countdown has already run out by now.
            server.setClockShiftMinutes(-90)
            server.setOrderStatus(late, "confirmed")       // его 60 минут уже прошли
            // The other statuses are set with the clock 30 minutes ahead. The app must read this
            // offset to time the countdown.
            server.setClockShiftMinutes(30)
            server.setOrderStatus(working, "in_transit")
            server.setOrderStatus(canceled, "canceled")
            val main = openMain(MenuTypeItem.MENU)
            // Waits until the app has taken the server's 30-minute offset. Otherwise the countdown
            // would be computed against the device clock.
            waitUntil("server clock") { SyncManager.serverTimeOffsetMinutes == 30L }
            main.setCurrentItem(MenuTypeItem.ORDER_HISTORY)
            val list = main.findViewById<RecyclerView>(R.id.history_order_list)
            waitUntil("orders") { list.findText(number(fresh)) != null }

            /** Строка заказа (новые сверху): статус, его цвет и время до готовности, если оно показано */
            fun row(id: String): Triple<String, Int, String?> {
                // Index in the newest-first order. Scrolling there binds the row, since an
                // off-screen row has no views to read.
                list.scrollToPosition(listOf(fresh, working, canceled, late).indexOf(id))
                idle()
                var view = list.findText(number(id))!!
                while (view !is HistoryOrderItemView) view = view.parent as View
                val status = view.findViewById<TextView>(R.id.history_item_status)
                val timer = view.findViewById<TextView>(R.id.history_item_timer)
                // The timer text counts only when its view is shown. A hidden timer yields null.
                return Triple(status.text.toString(), status.currentTextColor, timer.text.toString().takeIf { timer.isShown })
            }
            val green = app.getColor(R.color.pea_green)
            assertEquals(Triple("Подтверждён", green, null), row(late))
            assertEquals(Triple("Отменён", app.getColor(R.color.pinkish_red), null), row(canceled))
            assertEquals(Triple("Не обработан", app.getColor(R.color.grey_silver), null), row(fresh))
            val (status, colour, timer) = row(working)
            assertEquals("В пути" to green, status to colour)
            // The in-transit order has about an hour left, shown as 01:00:00 or 00:59:xx depending
            // on how many seconds have passed.
            assertTrue("an hour left, not $timer", timer!!.startsWith("00:59:") || timer == "01:00:00")
        } finally {
            // Resets the shift so other tests see the server clock unshifted.
            server.setClockShiftMinutes(0)
        }
    }
}
