/*
 * Returns the current time in the city's time zone, shifted by the server offset in minutes from
 * SyncManager, so that "now" follows the server clock.
 */
package com.norneno.domain.utility

import app.prefs.LocationPreferences
import com.norneno.domain.enummaps.SyncManager
import java.util.Calendar

object ServerCalendarProvider {
    fun getCalendar(): Calendar {
        val calendar: Calendar = Calendar.getInstance(LocationPreferences.timeZone)
        calendar.add(Calendar.MINUTE, SyncManager.serverTimeOffsetMinutes.toInt())
        return calendar
    }
}
