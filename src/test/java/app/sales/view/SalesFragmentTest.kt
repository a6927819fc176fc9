/*
 * Checks that the sales screen lists the server's offers, each title followed by its description,
 * in server order and with nothing else shown.
 */
package app.sales.view

import android.view.View
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.openMain
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class SalesFragmentTest : AppTest() {

    @Test
    fun salesListTheServersOffers() {
        chooseLocation()
        val list = openMain(MenuTypeItem.SALE).findViewById<View>(R.id.sales_recyclerView)
        // The list starts empty, so it is polled until any text appears; the exact list is
        // compared after that.
        waitUntil("sales") { list.shownTexts().isNotEmpty() }
        assertEquals(listOf("Скидка 10%", "Скидка 10% на заказ от 50 руб.", "Промокод SUSHI5", "Скидка 5 руб. по промокоду",
            "Напиток в подарок", "Напиток в подарок к двум роллам"), list.shownTexts())
    }
}
