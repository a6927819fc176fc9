package com.norneno.presentation.utils

import java.util.concurrent.TimeUnit

/**
 * Раскладывает интервал в секундах на дни, часы, минуты и секунды
 */
object TimeConverter {
    /** onResult(дни, всего часов, часы дня, минуты, секунды) */
    fun splitSeconds(seconds: Long, onResult: (Int, Int, Int, Int, Int) -> Unit) {
        // Example: 90061 s gives 1 day, 25 total hours, 1 hour of the day, 1 minute and 1 second.
        // Negative input gives negative parts.
        val days = TimeUnit.SECONDS.toDays(seconds)
        val totalHours = TimeUnit.SECONDS.toHours(seconds)
        onResult(days.toInt(), totalHours.toInt(), (totalHours % 24).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
    }
}
