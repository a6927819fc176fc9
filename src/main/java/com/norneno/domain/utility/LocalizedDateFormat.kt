/*
 * A SimpleDateFormat that always works in the time zone from LocationPreferences, with factory
 * methods built from the stored format patterns.
 */
package com.norneno.domain.utility

import app.prefs.LocationPreferences
import java.text.SimpleDateFormat
import java.util.Locale

class LocalizedDateFormat : SimpleDateFormat {
    constructor(pattern: String, locale: Locale?) : super(pattern, locale)
    /**
     * Without a locale, SimpleDateFormat uses the default locale.
     */
    constructor(pattern: String) : super(pattern) {}

    // Время читается и пишется в часовом поясе города, как в календарях приложения (ServerCalendarProvider)
    init {
        timeZone = LocationPreferences.timeZone
    }

    companion object Factory {
        /**
         * Note that getDateFormat is built from the timeFormat preference, and getDateTimeFormat
         * from the dateFormat preference.
         */
        fun getDateFormat(): LocalizedDateFormat = LocalizedDateFormat(
            LocationPreferences.timeFormat, Locale.getDefault()
        )
        fun getDateTimeFormat(): LocalizedDateFormat = LocalizedDateFormat(
            LocationPreferences.dateFormat, Locale.getDefault()
        )
    }
}
