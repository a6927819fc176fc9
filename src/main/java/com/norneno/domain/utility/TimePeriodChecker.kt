/*
 * Decides whether a time of day falls inside any of a list of delivery periods. Times are compared
 * as milliseconds since midnight, and seconds are ignored. isNowInPeriods takes "now" from the
 * server-adjusted calendar.
 */
package com.norneno.domain.utility

import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.domain.enummaps.CrashReporter
import java.util.Calendar

object TimePeriodChecker {
    private val dateFormat: LocalizedDateFormat? by lazy { LocalizedDateFormat("HH:mm") }

    // "20:00" -> 72000000 milliseconds
    fun parseTimeToMillis(time: String): Long {
        // Input without a ":" or with non-numeric parts is logged and returns 0, which is
        // midnight.
        return try {
            val parts = time.split(":")
            val hours = parts[0].toInt()
            val minutes = parts[1].toInt()
            hours * 60 * 60 * 1000L + minutes * 60 * 1000L
        } catch (e: Exception) {
            CrashReporter.logException(e)
            0L
        }
    }

    fun isNowInPeriods(periods: List<TimePeriod>): Boolean {
        val now: Calendar = ServerCalendarProvider.getCalendar()
        return isInAnyPeriod(periods, now)
    }

    fun isInAnyPeriod(periods: List<TimePeriod>, now: Calendar): Boolean {
        val hours = now[Calendar.HOUR_OF_DAY]
        val minutes = now[Calendar.MINUTE]
        return periods.any { isInPeriod(it, hours, minutes) }
    }

    private fun isInPeriod(period: TimePeriod, hour: Int, min: Int): Boolean {
        val time: Long = hour * 60 * 60 * 1000L + min * 60 * 1000L
        // Both bounds are inclusive. For example, 20:30 is 73800000 and matches a period from
        // 72000000 to 73800000.
        return time >= period.begin && time <= period.end
    }
}
