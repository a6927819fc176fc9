/*
 * Two number wheels pick an hour and minute on one day, limited by optional minimum and maximum
 * instants in epoch milliseconds. A bound narrows the hours only when it falls on the chosen day,
 * and narrows the minutes only at its own hour. updateHours always ends with updateMinutes, and
 * each update clamps the old value into the new range. Day and bounds use the LocationPreferences
 * time zone.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import app.prefs.LocationPreferences
import java.util.Calendar

/**
 * Колёса выбора часа и минуты в выбранный день, в пределах [setMinTime] и [setMaxTime]
 */
class TimeWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Выбранное время */
    class Time(private val hour: Int, private val minute: Int) {
        fun hour() = hour
        fun minute() = minute
    }

    private val hourPicker = NumberPicker(context)
    private val minutePicker = NumberPicker(context)
    /**
     * Values of 0 or less, and Long.MAX_VALUE, count as no bound in isSameDay.
     */
    private var minTime = 0L
    private var maxTime = Long.MAX_VALUE
    private var day: Calendar = Calendar.getInstance(LocationPreferences.timeZone)

    init {
        orientation = HORIZONTAL
        // Blocking descendant focus keeps the wheels' text from being edited with the keyboard.
        listOf(hourPicker, minutePicker).forEach { picker ->
            picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            picker.setFormatter { "%02d".format(it) }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // A new hour changes which minutes are allowed.
        hourPicker.setOnValueChangedListener { _, _, _ -> updateMinutes() }
        updateHours()
    }

    /** День, для которого выбирается время */
    fun setCalendar(calendar: Calendar) {
        // A copy, so later changes to the caller's calendar do not move the picker's day.
        day = calendar.clone() as Calendar
        updateHours()
    }

    fun setMinTime(millis: Long, update: Boolean) {
        minTime = millis
        // Passing false lets both bounds be set before a single update.
        if (update) updateHours()
    }

    fun setMaxTime(millis: Long, update: Boolean) {
        maxTime = millis
        if (update) updateHours()
    }

    fun setTime(hour: Int, minute: Int) {
        hourPicker.value = hour.coerceIn(hourPicker.minValue, hourPicker.maxValue)
        // The minute range must follow the new hour before the minute is clamped into it.
        updateMinutes()
        minutePicker.value = minute.coerceIn(minutePicker.minValue, minutePicker.maxValue)
    }

    fun getTime(): Time? = Time(hourPicker.value, minutePicker.value)

    private fun updateHours() {
        val hour = hourPicker.value
        hourPicker.minValue = if (isSameDay(minTime)) partOf(minTime, Calendar.HOUR_OF_DAY) else 0
        hourPicker.maxValue = if (isSameDay(maxTime)) partOf(maxTime, Calendar.HOUR_OF_DAY) else 23
        hourPicker.value = hour.coerceIn(hourPicker.minValue, hourPicker.maxValue)
        updateMinutes()
    }

    private fun updateMinutes() {
        val minute = minutePicker.value
        val hour = hourPicker.value
        // Example: a minTime of 10:45 on that day gives hours 10..23, minutes 45..59 at hour 10,
        // and 0..59 from hour 11.
        minutePicker.minValue =
            if (isSameDay(minTime) && hour == partOf(minTime, Calendar.HOUR_OF_DAY)) partOf(minTime, Calendar.MINUTE) else 0
        minutePicker.maxValue =
            if (isSameDay(maxTime) && hour == partOf(maxTime, Calendar.HOUR_OF_DAY)) partOf(maxTime, Calendar.MINUTE) else 59
        minutePicker.value = minute.coerceIn(minutePicker.minValue, minutePicker.maxValue)
    }

    private fun isSameDay(millis: Long): Boolean {
        if (millis <= 0L || millis == Long.MAX_VALUE) return false
        return partOf(millis, Calendar.YEAR) == day[Calendar.YEAR] &&
            partOf(millis, Calendar.DAY_OF_YEAR) == day[Calendar.DAY_OF_YEAR]
    }

    private fun partOf(millis: Long, field: Int): Int =
        Calendar.getInstance(LocationPreferences.timeZone).apply { timeInMillis = millis }[field]
}
