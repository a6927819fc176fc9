/*
 * Checks PreOrderChecker and DeliveryChecker against the location data the server provides: the
 * mode flags for an open and a closed district under different branch settings, and pickup hours
 * on given days. The settings helper replaces SettingsPrefs.regionalSettings.
 */
package com.norneno.domain.enummaps

import app.network.ApiProvider
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.utility.ServerCalendarProvider
import com.norneno.domain.utility.TimePeriodChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PreOrderCheckerTest : AppTest() {

    /**
     * Finds the district by id in the stored city; first throws if the id is missing.
     */
    private fun checker(districtId: Int): DeliveryChecker {
        val city = LocationPreferences.city!!
        val district = city.districts!!.first { it.id == districtId }
        return DeliveryChecker(city, district, district.deliveryInfo!!)
    }

    private fun settings(json: String) {
        // The checkers are already built; the change still affects their answers.
        SettingsPrefs.regionalSettings = ApiProvider.buildGson().fromJson(json, RegionalSettings::class.java)
    }

    @Test
    fun modesFollowTheDistrictThePickupPointsAndTheBranchSettings() {
        chooseLocation()
        // Branch data must be loaded for the default regional settings used by the first checks.
        BranchDataRequest(app).execute()
        // район 1 работает круглосуточно; район 2 закрыт, но открыт самовывоз 1
        val open = PreOrderChecker(checker(1))
        val closed = PreOrderChecker(checker(2))
        // The open district takes delivery, offers pre-orders, and accepts orders.
        assertTrue(open.isDeliveryOpen && open.isPreOrderAvailable() && open.acceptsOrders())
        // The closed district has no delivery, but pickup is open there and pre-orders are still
        // offered.
        assertTrue(!closed.isDeliveryOpen && closed.isPickupOpen && closed.isPreOrderAvailable())

        // предзаказ только в рабочее время: закрытому району он недоступен, работающему — только если «всегда»
        settings("""{"pre_order_settings":{"enable":true,"always":false,"only_work":true}}""")
        // only_work allows pre-orders only while open, and this district has no delivery.
        assertFalse(closed.isPreOrderAvailable())
        // With always false, the open district loses pre-orders too.
        assertFalse(open.isPreOrderAvailable())
        // The closed district still accepts orders.
        assertTrue(closed.acceptsOrders())
        // приложение заблокировано настройками филиала: заказы не принимаются
        settings("""{"info":{"block_app":true},"pre_order_settings":{"enable":true}}""")
        // block_app turns off orders even in the open district.
        assertFalse(open.acceptsOrders())
    }

    @Test
    fun openingHoursAreCheckedOnTheDayAndTimeAsked() {
        chooseLocation()
        val point = ApiProvider.buildGson().fromJson(
            """{"id":3,"work_time":{"monday":["10:00-14:00","15:00-22:00"]}}""", PickupAddress::class.java)
        fun nextMonday(hour: Int, minute: Int = 0, plusDays: Int = 0) = ServerCalendarProvider.getCalendar().apply {
            // The do-while moves at least one day ahead, so on a Monday it gives the next Monday
            // and never a time already past.
            do add(Calendar.DAY_OF_MONTH, 1) while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            add(Calendar.DAY_OF_MONTH, plusDays)
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        }
        // The test reads the Monday periods from days[0].
        val periods = point.workTime!!.days[0].periods
        // 10:00 is inside the 10:00-14:00 period, so the start counts as open.
        assertTrue(TimePeriodChecker.isInAnyPeriod(periods, nextMonday(10)))
        // 9:59 is before the first period.
        assertFalse(TimePeriodChecker.isInAnyPeriod(periods, nextMonday(9, 59)))
        // 14:30 falls in the break between the two periods.
        assertFalse(TimePeriodChecker.isInAnyPeriod(periods, nextMonday(14, 30)))

        val district = checker(1)
        assertTrue(district.isPickupOpen(point, nextMonday(12)))
        // The day after Monday has no hours in this point's schedule.
        assertFalse(district.isPickupOpen(point, nextMonday(12, plusDays = 1)))
        // Noon is expected as the whole day's span, 10:00 - 22:00, and not the 10:00-14:00 period
        // that holds it.
        assertEquals("10:00 - 22:00", district.findTimePeriod(nextMonday(12), point).toString())
        // пункт без своего расписания работает по расписанию района
        val ownless = LocationPreferences.city!!.pickupAddresses!!.first { it.id == 2 }
        // Point 2 has no schedule of its own and follows district 1, so 3:00 is open.
        assertTrue(district.isPickupOpen(ownless, nextMonday(3)))
        // Under closed district 2 the same point is closed at noon.
        assertFalse(checker(2).isPickupOpen(ownless, nextMonday(12)))
    }
}
