/*
 * Converts between Calendar DAY_OF_WEEK values (Sunday = 1 through Saturday = 7) and ISO weekdays
 * (Monday = 1 through Sunday = 7).
 */
package com.norneno.domain.utility

import java.util.Calendar

object IsoWeekdayHelper {
    //ISO CALENDAR WEEKDAY = 1-7 - MO,TU,WE,TH,FR,SA,SU
    fun getIsoWeekday(calendar: Calendar): Int {
        val calendarDay = calendar[Calendar.DAY_OF_WEEK]
        return when(calendarDay){
            Calendar.SUNDAY -> 7
            else -> calendarDay - 1
        }
    }

    fun setIsoWeekday(calendar: Calendar,isoWeekDay:Int) {
        // For example, ISO 3 (Wednesday) becomes 4, which is Calendar.WEDNESDAY. The input is not
        // checked against the 1–7 range.
        when (isoWeekDay) {
            7 ->  calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            else -> calendar[Calendar.DAY_OF_WEEK] = isoWeekDay + 1
        }
    }
}
