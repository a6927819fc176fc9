/*
 * Drives the basket of a signed-in main activity and checks the sums it shows against the server's
 * cart rules. The rules covered are minimum order sum, delivery fee, free gift drink, promo code,
 * bonus spending, percent discount, free delivery and pickup. dialog() and basket() read the texts
 * currently laid out, so every check follows an idle or waitUntil. Each test continues from the
 * basket state the previous step left.
 */
package app.basket.view

import android.view.View
import android.widget.EditText
import app.ui.util.roundTo
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.addFromMenu
import testing.clickText
import testing.openMain
import testing.shownTexts
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class BasketFragmentTest : AppTest() {

    /**
     * takeIf drops a dialog that is no longer showing. The following !! then throws, so asking for
     * dialog texts with none shown fails the test at that call.
     */
    private fun dialog(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window!!.decorView.shownTexts()

    private fun basket(main: MainActivity): List<String> = main.findViewById<View>(R.id.basket_recyclerView).shownTexts()

    @Test
    fun basketTotalsMinimumSumFreeDrinkPromoCodeAndBonuses() {
        chooseLocation()
        signIn()
        val main = openMain()
        addFromMenu(main, "Калифорния")
        main.setCurrentItem(MenuTypeItem.BASKET)
        // 15 = 12 for one roll + 3 delivery.
        waitUntil("basket") { basket(main).contains("Итого: 15 Br") }
        assertEquals(listOf("Калифорния", "8 шт", "12 Br", "-", "1", "+"), basket(main).take(6))
        assertTrue(basket(main).containsAll(listOf("Сумма: 12 Br", "Доставка: 3 Br")))

        main.findViewById<View>(R.id.basket_go_to_personal_info).performClick()
        // Minimum 15 minus the 12 sum leaves 3 to add. The dialog replaces navigation, so no
        // activity may have been started.
        assertTrue(dialog().contains("Минимальная сумма заказа — 15 Br. Добавьте блюд ещё на 3 Br."))
        assertNull(shadowOf(main).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()

        // два ролла: напиток в подарок на выбор
        main.findViewById<View>(R.id.basket_item_plus).performClick()
        // A second roll raises the sum to 24 Br, which brings the free-drink offer. The wait polls
        // until that row is laid out.
        waitUntil("free drink offered") { main.findViewById<View>(R.id.offer_free_text)?.isShown == true }
        main.findViewById<View>(R.id.basket_recyclerView).clickText("Выберите подарок")
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("Кола")
        idle()
        // The chosen gift appears as its own row, with "Подарок" in place of a price.
        assertEquals(listOf("Калифорния", "8 шт", "24 Br", "-", "2", "+", "Кола 0,5 л", "Подарок", "Применить"), basket(main).take(9))

        main.findViewById<EditText>(R.id.basket_footer_promo_field).setText("SUSHI5")
        main.findViewById<View>(R.id.basket_footer_promo_apply).performClick()
        waitUntil("promo code checked") { ShadowDialog.getLatestDialog().isShowing }
        assertTrue(dialog().contains("Промокод применён."))
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // 24 − 5 promo + 3 delivery = 22. The bonus cap 9.50 is half of 24 − 5 = 19.
        assertTrue(basket(main).containsAll(listOf("SUSHI5", "Скидка: 5 Br", "Итого: 22 Br", "Списать бонусы (до 9.50 Br)")))

        // бонусы клиента: до половины суммы; эти акции с бонусами не работают и уходят из корзины
        main.findViewById<View>(R.id.basket_footer_bonuses).performClick()
        idle()
        // 17.50 = 24 sum − 9.50 bonuses + 3 delivery, with the 5 Br promo discount no longer
        // counted.
        assertTrue(basket(main).contains("Итого: 17.50 Br"))
        assertFalse(basket(main).contains("Кола 0,5 л"))
    }

    @Test
    fun minimumSumPercentOfferFreeDeliveryAndPickupFollowTheItemsCartSettings() {
        chooseLocation()
        signIn()
        val main = openMain()
        // Takes foods from the cached menu of the open activity. put mutates that food's
        // parameterCount and passes the same object to updateFood, so a later put on the same id
        // replaces the count rather than adding to it.
        val foods = main.foodItemsCache.menu!!.foods!!
        fun put(id: Int, count: Int) = main.basket.updateFood(foods.first { it.id == id }.apply { parameterCount = count })
        put(2, 1)
        // Sum 12 + 2 × 2.50 = 17, but the drinks do not count toward the minimum. 15 − 12 = 3 is
        // what the dialog still asks for.
        put(4, 2)   // 2 × Кола 2.50: без скидок, минимальной суммы и бесплатной доставки
        main.setCurrentItem(MenuTypeItem.BASKET)
        waitUntil("basket") { basket(main).contains("Сумма: 17 Br") }
        main.findViewById<View>(R.id.basket_go_to_personal_info).performClick()
        assertTrue(dialog().contains("Минимальная сумма заказа — 15 Br. Добавьте блюд ещё на 3 Br."))

        put(2, 4)   // 4 × Калифорния = 48
        // Half of 48 would be 24. The client's balance of 21.49 is lower, so it becomes the cap.
        waitUntil("bonuses") { basket(main).contains("Списать бонусы (до 21.49 Br)") }   // баланс меньше половины суммы
        // от 50 скидка 10% только на роллы; без колы 48 − 4.80 ≥ 40 — доставка бесплатна
        assertTrue(basket(main).containsAll(listOf("Сумма: 53 Br", "Скидка: 4.80 Br", "Доставка: 0 Br", "Итого: 48.20 Br")))

        main.findViewById<View>(R.id.basket_item_minus).performClick()
        // Three rolls: 36 + 5 = 41 is below 50, so there is no discount. 36 is below 40, so
        // delivery is 3, and the total is 44.
        waitUntil("three rolls") { basket(main).contains("Итого: 44 Br") }   // 41 < 50 без скидки, роллы 36 < 40
        assertTrue(basket(main).contains("Доставка: 3 Br"))
        assertFalse(basket(main).any { it.startsWith("Скидка") })

        main.findViewById<View>(R.id.basket_footer_pickup).performClick()
        idle()
        // Pickup removes the 3 delivery line, so the total is the plain sum of 41.
        assertTrue(basket(main).contains("Итого: 41 Br"))
        assertFalse(basket(main).any { it.startsWith("Доставка") })
        // валюта без копеек: суммы округляются до ближайшего целого
        assertEquals(listOf(3.0, -2.0), listOf(2.7, -2.3).map { it.roundTo(0) })
    }
}
