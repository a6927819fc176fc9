/*
 * Checks pre-order time rules three ways: in the date-time dialog of the delivery form, directly
 * through PreOrderScheduler with a district built from JSON, and on a closed district. Each
 * refusal is read as the second text of the latest dialog.
 */
package app.preorder

import app.dialog.datetime.DateTimeDialogFragment
import app.network.ApiProvider
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.locations.District
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.utility.ServerCalendarProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PreOrderSchedulerTest : AppTest() {

    @Test
    fun deliveryTimesOutsideTheWindowAreRefusedWithTheirReason() {
        val form = openOrderForm(pickup = false, 21, 31)
        form.window.decorView.clickText(app.getString(R.string.hint_pre_order_deliver_to))
        idle()
        // The dialog is found by its tag once idle() has let the click open it; the cast fails if
        // nothing was shown.
        val dialog = form.supportFragmentManager.findFragmentByTag(DateTimeDialogFragment.TAG) as DateTimeDialogFragment
        /** Время, выбранное в окне через [minutes] от сейчас: сообщение об ошибке или null */
        fun choose(minutes: Int): String? {
            // Calling resultListener directly skips the pickers and hands the form a calendar that
            // is the server's current time shifted by minutes.
            dialog.resultListener!!(ServerCalendarProvider.getCalendar().apply { add(Calendar.MINUTE, minutes) })
            idle()
            // A refused time opens an error dialog whose second text is the message. It is
            // dismissed so the next choice starts clean. null means no dialog was open.
            return latestDialog()?.let { shown -> dialogTexts()[1].also { shown.dismiss() } }
        }
        // Minutes in a day, so 3 * day is 4320 minutes.
        val day = 24 * 60
        // Five minutes in the past is refused as before now.
        assertEquals(app.getString(R.string.pre_order_error_time_before), choose(-5))
        // 30 minutes ahead is refused by the 60-minute minimum interval.
        assertEquals(app.getString(R.string.pre_order_error_min_interval, 60), choose(30))
        // 3 * day + 90 = 4410 minutes is past 4320 + 60 = 4380, so the three-day maximum refuses
        // it.
        assertEquals(app.getString(R.string.pre_order_error_max_interval, 3), choose(3 * day + 90))
        // не позже 3 дней вперёд плюс время доставки (60 мин.)
        assertEquals(null, choose(3 * day + 30))
        // The accepted time is shown in the form as HH:mm dd/MM/yyyy.
        assertTrue(form.window.decorView.shownTexts().any { it.matches(Regex("""\d\d:\d\d \d\d/\d\d/\d{4}""")) })
    }

    @Test
    fun deliveryHoursAreCheckedWithTheDeliveryTimeBeforeTheWindowIsShown() {
        chooseLocation()
        // Loads branch data so that SettingsPrefs.regionalSettings is set before the !! below.
        BranchDataRequest(app).execute()
        // Produces the same 10:00-22:00 hours for all seven day keys, joined with commas into the
        // work_time object.
        val hours = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").joinToString { "\"$it\":[\"10:00-22:00\"]" }
        val district = ApiProvider.buildGson().fromJson(
            """{"id":1,"work_time":{$hours},"delivery_info":{"time_delivery":60}}""", District::class.java)
        val scheduler = PreOrderScheduler(DeliveryChecker(LocationPreferences.city!!, district, district.deliveryInfo!!), SettingsPrefs.regionalSettings!!)
        // Tomorrow is used so that the time is never in the past, whatever the current time is.
        val time = ServerCalendarProvider.getCalendar().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 22); set(Calendar.MINUTE, 30) }
        assertTrue(scheduler.isTimeValid(time))   // доставка к 22:30 — заказ в работе с 21:30
        time.set(Calendar.HOUR_OF_DAY, 23)
        // 23:00 minus the 60-minute delivery gives 22:00, where the district's hours end, so the
        // time is refused.
        assertFalse(scheduler.isTimeValid(time))
    }

    @Test
    fun theClosedDistrictTakesNoDeliveryNowNorOnItsDaysOff() {
        val form = openOrderForm(pickup = false, 21, 31, districtId = 2)
        form.window.decorView.apply { fill("Имя", "Пётр"); fill("Телефон", "+375 (29) 123-45-67"); fill("Улица", "ул. Мира"); fill("Дом", "5") }
        // The number of orders is recorded first, so the check below can show that the refused
        // send added none.
        val sent = server.orders().size
        form.sendOrder()
        waitUntil("server's refusal") { app.getString(R.string.error_work_time) in dialogTexts() }
        // The server refused, so its order count is unchanged.
        assertEquals(sent, server.orders().size)
        latestDialog()!!.dismiss()

        // A pre-order for tomorrow at noon is refused as a day off, so this district takes no
        // delivery now or later.
        chooseTime(form, app.getString(R.string.hint_pre_order_deliver_to), days = 1, hour = 12)
        assertEquals(app.getString(R.string.pre_order_error_day_off), dialogTexts()[1])
    }
}
