/*
 * Answers delivery and pickup questions for one city, district and delivery info: opening hours,
 * delivery time, minimum order and delivery charge. Each time check turns the calendar's ISO
 * weekday into a zero-based index into the day lists, then passes that day's periods to
 * TimePeriodChecker. Pickup addresses use their own day when they have one and otherwise use the
 * district's. The extra-time and extra-sum rules ignore any passed calendar and check the current
 * moment through isNowInPeriods and ServerCalendarProvider.
 */
package com.norneno.domain.enummaps

import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTimeDay
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.domain.utility.IsoWeekdayHelper
import com.norneno.domain.utility.ServerCalendarProvider
import com.norneno.domain.utility.TimePeriodChecker
import java.util.Calendar

class DeliveryChecker(
    private val city: City,
    private val district: District,
    private val deliveryInfo: DeliveryInfo
) {

    fun getMinSumFreeDelivery(): Double = deliveryInfo.minSumFreeDelivery

    fun getDeliveryTime(): Int {
        // Extra delivery time applies only while isExtraTime is set and now falls in one of its
        // periods.
        return if (hasExtraTimePeriod(deliveryInfo)) deliveryInfo.extraTimeDelivery
        else deliveryInfo.timeDelivery
    }

    fun isPaidDelivery(): Boolean = deliveryInfo.isNotFreeDelivery

    fun isOpenOnDay(calendar: Calendar = ServerCalendarProvider.getCalendar()): Boolean {
        // ISO weekday (1..7) to a zero-based index into the work days
        val dayIndex = IsoWeekdayHelper.getIsoWeekday(calendar) - 1
        val isOpen = TimePeriodChecker.isInAnyPeriod(district.workTime.days[dayIndex].periods, calendar)
        return if (isOpen) isOpen
        else {
            // A closed district with a non-zero redirect id is checked again against that
            // district's schedule for the same day; zero means no redirect.
            if (district.redirectDistrictId != 0) isOpenInDistrict(calendar, dayIndex, district.redirectDistrictId)
            else isOpen
        }
    }

    fun hasOpenPickup(calendar: Calendar = ServerCalendarProvider.getCalendar()): Boolean {
        return city.pickupAddresses?.any { address ->
            isPickupOpen(address, calendar)
        } == true
    }

    fun findWorkDay(
        calendar: Calendar = ServerCalendarProvider.getCalendar(),
        address: PickupAddress? = null
    ): WorkTimeDay {
        val dayIndex = IsoWeekdayHelper.getIsoWeekday(calendar) - 1
        if (address != null) {
            // getOrNull lets a missing or short address schedule fall back to the district day
            // instead of throwing.
            val addressWorkTime = address.workTime?.days?.getOrNull(dayIndex)
            if (addressWorkTime != null) return addressWorkTime
        }
        return district.workTime.days[dayIndex]
    }

    fun isPickupOpen(address: PickupAddress, calendar: Calendar = ServerCalendarProvider.getCalendar()): Boolean {
        val workDay = findWorkDay(calendar, address)
        return TimePeriodChecker.isInAnyPeriod(workDay.periods, calendar)
    }

    private fun isOpenInDistrict(calendar: Calendar, dayIndex: Int, districtId: Int): Boolean {
        // An unknown redirect id or a missing day counts as closed.
        val district = city.districts?.find { it.id == districtId }
        val workDay = district?.workTime?.days?.getOrNull(dayIndex)
        return workDay != null && TimePeriodChecker.isInAnyPeriod(workDay.periods, calendar)
    }

    private fun hasExtraTimePeriod(deliveryInfo: DeliveryInfo): Boolean {
        return deliveryInfo.isExtraTime &&
                TimePeriodChecker.isNowInPeriods(deliveryInfo.extraTimeDeliveryPeriods)
    }

    fun findTimePeriod(calendar: Calendar = ServerCalendarProvider.getCalendar(), address: PickupAddress? = null): TimePeriod {
        val dayIndex = IsoWeekdayHelper.getIsoWeekday(calendar) - 1
        if (address != null) {
            val addressTimePeriod = address.workTime?.daysGlued?.getOrNull(dayIndex)
            if (addressTimePeriod != null) return addressTimePeriod
        }
        return district.workTime.daysGlued[dayIndex]
    }

    fun getDeliveryCost(): Double = deliveryInfo.deliveryCost

    private fun hasExtraSumToday(deliveryInfo: DeliveryInfo): Boolean {
        if (!deliveryInfo.isExtraMinSum) return false
        val day = IsoWeekdayHelper.getIsoWeekday(ServerCalendarProvider.getCalendar())
        // extraSumDays holds ISO weekdays 1..7, not indexes; extraDayPeriods must be non-null
        // whenever today is listed.
        return if (deliveryInfo.extraSumDays?.contains(day) != true) false
        else TimePeriodChecker.isNowInPeriods(deliveryInfo.extraDayPeriods!!)
    }

    fun getRequiredOrderSum(): Double {
        return if (hasExtraSumToday(deliveryInfo)) deliveryInfo.extraSum
        else deliveryInfo.minSumOrder
    }

    // True when delivery is free, or the sum reaches the free-delivery threshold
    fun isDeliveryFree(sum: Double): Boolean {
        // Paid delivery becomes free only when the threshold is at least 1 and the sum reaches it:
        // with a threshold of 30, a sum of 25 gives false and a sum of 30 gives true, while a
        // threshold of 0 never makes it free.
        if (isPaidDelivery()) {
            deliveryInfo.minSumFreeDelivery.let {
                if (!(it >= 1 && it <= sum)) return false
            }
        }
        return true
    }

}
