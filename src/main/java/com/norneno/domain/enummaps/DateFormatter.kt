/*
 * Formats a notification date and time. The year is added only when the date's year differs from
 * the current year of the server calendar, and the date and time texts are then filled into a
 * localized string pattern.
 */
package com.norneno.domain.enummaps

import android.annotation.SuppressLint
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.domain.utility.ServerCalendarProvider
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("ConstantLocale")
object DateFormatter {
    /**
     * The lazy formats capture the default locale when first used and keep it afterwards.
     */
    private val dayMonthFormat by lazy { LocalizedDateFormat("d MMMM", Locale.getDefault()) }
    private val fullDateFormat by lazy { LocalizedDateFormat("d MMMM yyyy", Locale.getDefault()) }
    private val timeFormat by lazy { LocalizedDateFormat("HH:mm", Locale.getDefault()) }
    private val timeFormatPattern by lazy { R.string.notification_time_format.getStringResource() }

    fun formatDateTime(date: Date): String {
        val year = ServerCalendarProvider.getCalendar().get(Calendar.YEAR)
        val calendar = ServerCalendarProvider.getCalendar().apply { time = date }
        // Different years select the pattern with yyyy; equal years give only the day and month
        // name.
        val dateStr = if (year != calendar.get(Calendar.YEAR)) fullDateFormat.format(date) else dayMonthFormat.format(date)
        val time = timeFormat.format(date)
        // The pattern receives the date text first and the time second.
        return String.format(timeFormatPattern, dateStr, time)
    }
}
