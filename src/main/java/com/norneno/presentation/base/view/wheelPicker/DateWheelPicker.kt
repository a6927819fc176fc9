/*
 * Shows a NumberPicker with one entry for each calendar day from the minimum date to the maximum
 * date. Each day is a start-of-day Calendar in the LocationPreferences time zone, labelled as
 * weekday, day and month name. Changing either bound rebuilds the day list and tries to keep the
 * previously chosen day selected. setDate moves the wheel by matching year, month and day. Every
 * wheel change reaches the listener as year, zero-based Calendar month and day of month.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import app.prefs.LocationPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Колесо выбора дня между [setMinDate] и [setMaxDate]
 */
class DateWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Выбранный день */
    class Date(private val year: Int, private val month: Int, private val day: Int) {
        fun year() = year
        fun month() = month
        fun day() = day
    }

    private val picker = NumberPicker(context)
    private var minDate = System.currentTimeMillis()
    /**
     * maxDate starts equal to minDate, so until setMaxDate is called the wheel holds a single
     * entry for the current day.
     */
    private var maxDate = minDate
    private var days: List<Calendar> = emptyList()
    private var listener: ((Int, Int, Int) -> Unit)? = null

    init {
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = false
        picker.setOnValueChangedListener { _, _, _ -> notifyDate() }
        updateDays()
    }

    fun setDateListener(listener: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
        this.listener = listener
    }

    fun setMinDate(millis: Long, notify: Boolean) {
        minDate = millis
        updateDays()
        if (notify) notifyDate()
    }

    fun setMaxDate(millis: Long) {
        maxDate = millis
        updateDays()
    }

    fun setDate(year: Int, month: Int, dayOfMonth: Int, notify: Boolean) {
        val index = days.indexOfFirst {
            it[Calendar.YEAR] == year && it[Calendar.MONTH] == month && it[Calendar.DAY_OF_MONTH] == dayOfMonth
        }
        // A date that is not in the list leaves the wheel where it is, yet with notify set the
        // listener still gets the day currently shown.
        if (index >= 0) picker.value = index
        if (notify) notifyDate()
    }

    fun setDate(calendar: Calendar, notify: Boolean) =
        setDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], notify)

    fun getDate(): Date? = days.getOrNull(picker.value)?.let {
        Date(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH])
    }

    private fun notifyDate() {
        getDate()?.let { listener?.invoke(it.year(), it.month(), it.day()) }
    }

    private fun updateDays() {
        val selected = getDate()
        val result = ArrayList<Calendar>()
        val day = startOfDay(minDate)
        // maxOf keeps the last day from falling before the first, so a maximum earlier than the
        // minimum yields one entry.
        val last = startOfDay(maxOf(minDate, maxDate))
        // With a minimum of 10 March 15:00 and a maximum of 12 March 09:00, both bounds are cut to
        // midnight and the loop adds 10, 11 and 12 March, three entries; each is cloned because
        // day is mutated on every pass.
        while (!day.after(last)) {
            result.add(day.clone() as Calendar)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        days = result
        val format = SimpleDateFormat("EE, d MMMM", Locale.getDefault()).apply { timeZone = LocationPreferences.timeZone }
        // The old labels are dropped before the range changes, so an old label array never stands
        // against the new bounds.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = days.size - 1
        picker.displayedValues = days.map { format.format(it.time) }.toTypedArray()
        // The day read before the rebuild is selected again if it still lies in range, without
        // notifying the listener.
        selected?.let { setDate(it.year(), it.month(), it.day(), false) }
    }

    private fun startOfDay(millis: Long): Calendar = Calendar.getInstance(LocationPreferences.timeZone).apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
