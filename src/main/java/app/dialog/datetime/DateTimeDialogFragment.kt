/*
 * Shows a bottom sheet with a date wheel and a time wheel, both bounded by minimum and maximum
 * epoch-millisecond times passed through the fragment arguments. The factory stores the bounds and
 * an optional preselected time, onCreate reads them back, and onViewCreated wires the pickers and
 * buttons. A shared calendar carries the picked day from the date wheel to the time wheel. Apply
 * reports the combined date and time to resultListener, Cancel reports null, and dismissal clears
 * the listener.
 */
package app.dialog.datetime

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.utility.ServerCalendarProvider
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

class DateTimeDialogFragment : BottomSheetDialogFragment() {

    companion object Factory {
        val TAG: String = DateTimeDialogFragment::class.java.simpleName
        private const val KEY_MIN_TIME = "KEY_MIN_INTERVAL"
        private const val KEY_MAX_TIME = "KEY_MAX_INTERVAL"
        private const val KEY_SELECTED_TIME = "KEY_SELECTED_TIME"
        fun newInstance(minTime: Long, maxTime: Long, selectedTime: Long?): DateTimeDialogFragment {
            val bundle = Bundle().apply {
                putLong(KEY_MIN_TIME, minTime)
                putLong(KEY_MAX_TIME, maxTime)
                // A null selectedTime is stored as 0, which onViewCreated treats as no selection
                // and falls back to the minimum day.
                putLong(KEY_SELECTED_TIME, selectedTime ?: 0L)
            }
            return DateTimeDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    private var minTime: Long = 0
    private var maxTime: Long = 0
    private var selectedTime: Long = 0
    /**
     * Not kept in the arguments, so a fragment recreated by the system has no listener until one
     * is assigned again.
     */
    var resultListener: ((result: Calendar?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        minTime = arguments?.getLong(KEY_MIN_TIME) ?: 0
        maxTime = arguments?.getLong(KEY_MAX_TIME) ?: 0
        selectedTime = arguments?.getLong(KEY_SELECTED_TIME) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_info_date_time_view, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the listener here keeps a dismissed sheet from holding on to the caller's
        // lambda.
        resultListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val dateWheelPicker: DateWheelPicker = view.findViewById(R.id.personal_info_date_wheel_picker)
        val timeWheelPicker: TimeWheelPicker = view.findViewById(R.id.personal_info_time_wheel_picker)

        // Midnight of the minimum day: with a minTime at 14:30, this calendar starts at 00:00 of
        // that day.
        val minCalendar = ServerCalendarProvider.getCalendar()
        minCalendar.timeInMillis = minTime
        minCalendar[Calendar.HOUR_OF_DAY] = 0
        minCalendar[Calendar.MINUTE] = 0
        minCalendar[Calendar.SECOND] = 0

        // Each date pick overwrites the day fields of this same calendar object and passes it to
        // the time wheel, so the hour and minute stay at midnight while only the day changes.
        dateWheelPicker.setDateListener { year, month, dayOfMonth ->
            minCalendar[Calendar.YEAR] = year
            minCalendar[Calendar.MONTH] = month
            minCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            timeWheelPicker.setCalendar(minCalendar)
        }

        dateWheelPicker.setMinDate(minTime, false)
        dateWheelPicker.setMaxDate(maxTime)

        timeWheelPicker.setMinTime(minTime, false)
        timeWheelPicker.setMaxTime(maxTime, false)

        // A preselected time restores both its day and its hour and minute; otherwise the date
        // wheel starts on the minimum day.
        if (selectedTime > 0) {
            val selectedCalendar = ServerCalendarProvider.getCalendar()
            selectedCalendar.timeInMillis = selectedTime
            dateWheelPicker.setDate(
                selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH),
                true
            )
            timeWheelPicker.setTime(
                selectedCalendar.get(Calendar.HOUR_OF_DAY),
                selectedCalendar.get(Calendar.MINUTE)
            )
        } else {
            dateWheelPicker.setDate(minCalendar, true)
        }

        view.findViewById<View>(R.id.personal_info_date_time_cancel).setOnClickListener {
            resultListener?.invoke(null)
            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.personal_info_date_time_apply).setOnClickListener {
            val date = dateWheelPicker.getDate()
            val time = timeWheelPicker.getTime()
            // If either wheel has no value, nothing is reported and the sheet stays open.
            if (date != null && time != null) {
                val selectedTime = ServerCalendarProvider.getCalendar()
                selectedTime.set(date.year(), date.month(), date.day(), time.hour(), time.minute(), 0)
                // The six-field set keeps the millisecond from getCalendar, so it is cleared to
                // make the result exact to the minute.
                selectedTime.set(Calendar.MILLISECOND, 0)
                resultListener?.invoke(selectedTime)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after the host has saved its state throws IllegalStateException, which is
        // logged, and the sheet is not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            CrashReporter.log("DateTimeDialogFragment ${e.message}")
        }
    }
}
