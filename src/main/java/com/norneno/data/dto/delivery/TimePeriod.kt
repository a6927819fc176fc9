package com.norneno.data.dto.delivery

import java.util.Locale

/** A period of a day, [begin] and [end] in milliseconds from midnight; 0..0 is a day off. */
class TimePeriod(val begin: Long, val end: Long) {
    /** Parses "HH:mm-HH:mm". */
    constructor(text: String) : this(parse(text, 0), parse(text, 1))

    val isDayOff: Boolean get() = begin == 0L && end == 0L

    override fun toString() = "${format(begin)} - ${format(end)}"

    private companion object {
        fun parse(text: String, part: Int): Long {
            val time = text.split("-").getOrNull(part)?.split(":") ?: return 0L
            val hours = time[0].trim().toLongOrNull() ?: 0L
            val minutes = time.getOrNull(1)?.trim()?.toLongOrNull() ?: 0L
            return (hours * 60 + minutes) * 60000L
        }

        fun format(millis: Long) = String.format(Locale.US, "%02d:%02d", millis / 3600000L, millis / 60000L % 60)
    }
}
