/*
 * Checks the order form's field checks for delivery and pickup. Each send is expected to stop at
 * the first missing or malformed field, shown as the second text of an error dialog.
 */
package com.norneno.domain.enummaps

import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class OrderFormValidatorTest : AppTest() {

    /** Нажимает «Отправить» в открытой форме и возвращает сообщение об ошибке, закрыв его */
    private fun sendAndReadError(form: android.app.Activity): String? {
        // Any earlier error dialog was dismissed, so latestDialog afterwards belongs to this send.
        form.sendOrder()
        idle()
        // getOrNull returns null if the dialog has fewer than two texts; the dialog is dismissed
        // either way, so later sends start with no dialog shown.
        return latestDialog()?.let { dialog -> dialogTexts().getOrNull(1).also { dialog.dismiss() } }
    }

    @Test
    fun deliveryNeedsTheSenderAndTheAddressWithAPhoneOfTheCountrysMask() {
        val form = openOrderForm(pickup = false, 21, 31)
        val screen = form.window.decorView
        // The name field is checked first on an empty form.
        assertEquals(app.getString(R.string.error_empty_sender_name), sendAndReadError(form))
        screen.fill("Имя", "   ")
        // A name of spaces alone counts as empty.
        assertEquals(app.getString(R.string.error_empty_sender_name), sendAndReadError(form))
        screen.fill("Имя", "Пётр")
        assertEquals(app.getString(R.string.error_empty_sender_phone), sendAndReadError(form))
        screen.fill("Телефон", "+375291234567")
        // The digits alone, without the country's mask formatting, are refused as an empty phone.
        assertEquals(app.getString(R.string.error_empty_sender_phone), sendAndReadError(form))
        screen.fill("Телефон", "+375 (29) 123-45-67")
        assertEquals(app.getString(R.string.error_empty_street), sendAndReadError(form))
        screen.fill("Улица", "ул. Мира")
        assertEquals(app.getString(R.string.error_empty_home), sendAndReadError(form))
        screen.fill("Дом", "5")
        // квартира, персоны, комментарий, сдача и время доставки необязательны
        form.sendOrder()
        // After the required fields, sending succeeds asynchronously, so the test waits for the
        // thanks text.
        waitUntil("order sent") { app.getString(R.string.thanks) in dialogTexts() }
        // The server's first stored order holds the street that was typed.
        assertEquals("ул. Мира", server.orders().first()["street"].asString)
    }

    @Test
    fun pickupHasNoAddressFieldsButNeedsAPreOrderTimeEachTime() {
        val form = openOrderForm(pickup = true, 21, 31)
        val screen = form.window.decorView
        // No address labels are shown in pickup mode.
        assertFalse(screen.shownTexts().any { it == "Улица" || it == "Дом" })
        screen.fill("Имя", "Пётр")
        screen.fill("Телефон", "+375 (29) 123-45-67")
        // Pickup has no address checks and stops at the missing time.
        assertEquals(app.getString(R.string.error_empty_delivery_to), sendAndReadError(form))

        // выбранное время не переходит в следующую форму заказа: его надо выбрать снова
        chooseTime(form, app.getString(R.string.hint_pre_order_prepare_for), days = 1, hour = 12)
        form.finish()
        idle()
        // The next form keeps the sender's name but not the chosen time.
        val next = openOrderForm(pickup = true, 21)
        assertTrue("Пётр" in next.window.decorView.shownTexts())
        // The time must be chosen again, so the same error comes back.
        assertEquals(app.getString(R.string.error_empty_delivery_to), sendAndReadError(next))
    }
}
