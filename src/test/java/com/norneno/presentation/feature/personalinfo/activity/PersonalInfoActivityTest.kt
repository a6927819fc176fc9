/*
 * Exercises the order form PersonalInfoActivity against the test server. The cases are a delivery
 * order with a saved address, a pickup order with the point chosen on the map and a pre-order
 * time, a branch whose only payment is Google Pay, and a resend after a lost connection. Each test
 * checks the screen through dialog texts and the order body the server recorded. Activities
 * started for a result are built from their intents, and their results are passed back by hand.
 */
package com.norneno.presentation.feature.personalinfo.activity

import android.app.Activity
import app.network.ApiProvider
import app.prefs.SettingsPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.presentation.feature.address.activity.AddressListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest : AppTest() {

    @Test
    fun deliveryCashOrderWithASavedAddressReachesTheServer() {
        signIn()
        // The form opens for delivery with item ids 21 and 31, the same ids later expected in the
        // order's cart.
        val form = openOrderForm(pickup = false, 21, 31)
        val screen = form.window.decorView
        screen.fill("Имя", "Иван")
        screen.fill("Телефон", KNOWN_PHONE)

        screen.clickText("Выбрать адрес")
        val pick = shadowOf(form).nextStartedActivityForResult
        val list = Robolectric.buildActivity(AddressListActivity::class.java, pick.intent).setup().get()
        waitUntil("saved addresses") { list.window.decorView.findText("Дом") != null }
        list.window.decorView.clickText("Дом")
        // The list's result goes back into the form, which then shows street, house and flat from
        // the picked address.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertTrue(screen.shownTexts().containsAll(listOf("ул. Ленина", "12", "34")))

        form.sendOrder()
        waitUntil("success dialog") { app.getString(R.string.thanks) in dialogTexts() }
        val order = server.orders().first()
        assertEquals(listOf("Иван", KNOWN_PHONE, "ул. Ленина", "12", "34"),
            listOf("name", "phone", "street", "home", "apartment").map { order[it].asString })
        assertEquals(listOf(21, 31), order["cart_order"].asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asInt })
        // 12.0 + 6.5 + 3.0 = 21.5, compared with a tolerance for floating point.
        assertEquals(12.0 + 6.5 + 3.0, order["sum"].asDouble, 0.001)
        assertTrue(app.getString(R.string.your_order_successfully_sent) in dialogTexts())

        // Closing the success dialog finishes the form, empties the basket and returns RESULT_OK.
        latestDialog()!!.window!!.decorView.clickText("OK")
        assertTrue(form.isFinishing && form.basket.isEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    @Test
    fun pickupOrderWithThePointChosenOnTheMapAndAPreOrderTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))   // устройство не в часовом поясе города (Europe/Minsk)
        val form = openOrderForm(pickup = true, 21, 31)
        val screen = form.window.decorView
        screen.fill("Имя", "Анна")
        screen.fill("Телефон", "+375 (29) 765-43-21")
        // A pickup point is already shown before the map opens. The pick below replaces it.
        assertTrue("ул. Советская, 10" in screen.shownTexts())

        screen.clickText("Самовывоз")
        val pick = shadowOf(form).nextStartedActivityForResult
        val mapScreen = Robolectric.buildActivity(PickupAddressActivity::class.java, pick.intent).setup().get()
        idle()
        var map: GoogleMap? = null
        val mapView = mapScreen.findViewById<MapView>(R.id.pickupAddressesMap)
        // getMapAsync hands the map over in a callback. The idle that follows lets it run.
        mapView.getMapAsync { map = it }
        idle()
        // The map view must have received these lifecycle calls in this order.
        assertEquals(listOf("onCreate", "onStart", "onResume"), mapView.lifecycleCalls)
        val marker = map!!.markers.single { it.title == "Суши Фреш в ТЦ «Жодино»" }
        // Clicking the marker's info window picks that point and finishes the map screen.
        map!!.infoWindowClickListener!!.onInfoWindowClick(marker)
        assertTrue(mapScreen.isFinishing)
        // The map screen's result code is passed back with no data, and the form still shows the
        // new address.
        shadowOf(form).receiveResult(pick.intent, shadowOf(mapScreen).resultCode, null)
        assertTrue("пр. Мира, 5" in screen.shownTexts())

        // время показано и отправлено в часовом поясе города, как выбрано
        val time = chooseTime(form, app.getString(R.string.hint_pre_order_prepare_for), days = 1, hour = 15)
        // Formats in the zone of the chosen time rather than the device's UTC default, so both
        // checks read the city's clock.
        fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = time.timeZone }.format(time.time)
        assertTrue(format("15:00 dd/MM/yyyy") in screen.shownTexts())
        form.sendOrder()
        waitUntil("success dialog") { app.getString(R.string.thanks) in dialogTexts() }
        // первый заказ клиента: с ним свяжется оператор
        assertTrue(dialogTexts().contains(app.getString(R.string.operator_contact_with_you_in_several_minuts, 10)))
        val order = server.orders().first()
        assertEquals(2, order["pickup_address"].asJsonObject["id"].asInt)
        // Only the first 16 characters are compared, date plus hours and minutes, so seconds and
        // anything after them do not matter.
        assertEquals(format("yyyy-MM-dd 15:00"), order["date_preorder"].asString.take(16))
    }

    @Test
    fun aBranchPayingOnlyByGooglePayLeavesTheFormWithoutPayments() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()   // до выбора места: без фонового обновления филиала
        chooseLocation()
        // Set after chooseLocation, so the form opens with Google Pay as the only payment and no
        // fields.
        SettingsPrefs.regionalSettings = ApiProvider.buildGson().fromJson(
            """{"payments":[{"id":"3","name":"Google Pay","type":"google_pay"}],"fields":[]}""", RegionalSettings::class.java)
        PersonalInfoActivity.start(host, 2, false, 0.0, 0.0)
        Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        assertTrue(app.getString(R.string.error_empty_payments) in dialogTexts())   // Google Pay выключен
    }

    @Test
    fun anOrderNotSentForWantOfConnectionIsSentAgainFromTheResendDialog() {
        val form = openOrderForm(pickup = false, 21, 31)
        form.window.decorView.apply {
            fill("Имя", "Пётр"); fill("Телефон", "+375 (29) 123-45-67"); fill("Улица", "ул. Мира"); fill("Дом", "5")
        }
        // Counts orders already on the server, so the down period can be shown to add none.
        val sent = server.orders().size
        withServerDown {
            form.sendOrder()
            waitUntil("resend dialog") { app.getString(R.string.personal_info_order_resend) in dialogTexts() }
            assertEquals(sent, server.orders().size)
        }
        // With the server back, repeat sends the order again.
        latestDialog()!!.window!!.decorView.clickText(app.getString(R.string.general_repeat))
        waitUntil("success dialog") { app.getString(R.string.thanks) in dialogTexts() }
        assertEquals("ул. Мира", server.orders().first()["street"].asString)
    }
}
