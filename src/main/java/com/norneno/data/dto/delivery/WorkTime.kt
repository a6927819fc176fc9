package com.norneno.data.dto.delivery

/** Work time of a week, Monday first; a day without periods is a day off. */
class WorkTime(val days: List<WorkTimeDay> = List(7) { WorkTimeDay() }) {
    /** Each day as one period, from its first opening to its last closing. */
    val daysGlued: List<TimePeriod> = days.map { day ->
        if (day.periods.isEmpty()) TimePeriod(0L, 0L)
        else TimePeriod(day.periods.minOf { it.begin }, day.periods.maxOf { it.end })
    }
}
