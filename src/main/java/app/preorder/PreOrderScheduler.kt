/*
 * Opens a date-time picker for pre-orders and checks the chosen moment against an allowed window
 * and against opening hours, for pickup or delivery. Each show and each validation first
 * recomputes the window from current server time into shared fields, which validateTime and
 * formatPeriods then read. The mode, address and callbacks should be set before show, because the
 * result goes out through onDateSelected, onErrorMessage or onEmpty.
 */
package app.preorder

import android.content.Context
import android.text.format.DateUtils
import app.core.ui.base.activity.BaseActivity
import app.dialog.datetime.DateTimeDialogFragment
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.getMaximumTimeDays
import com.norneno.data.dto.settings.getMinimumTimeMinutes
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.domain.utility.ServerCalendarProvider
import java.util.Calendar
import java.util.Locale

private const val ONE_MINUTE_MILLS = 60000L

class PreOrderScheduler(private val deliveryTimeService: DeliveryChecker, private val regionalSettings: RegionalSettings) {

    /**
     * Absolute epoch millis bounding the allowed choice; both stay 0 until recalculateLimits runs.
     */
    private var earliestTimeMillis: Long = 0L
    private var latestTimeMillis: Long = 0L

    private var maxTimeDays: Int = 0

    private var isPickup: Boolean = false
    private var onDateSelected: ((Calendar) -> Unit)? = null
    private var pickupAddress: PickupAddress? = null
    private var onErrorMessage: ((String) -> Unit)? = null
    /**
     * Preparation minutes from the last recalculation, used for the earliest bound, the delivery
     * shift and the too-early message.
     */
    private var preparationMinutes = 0
    private val dateFormat = LocalizedDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())

    fun setOnDateSelected(onDateSelected: ((Calendar) -> Unit)?) {
        this.onDateSelected = onDateSelected
    }

    fun setPickup(pickup: Boolean) {
        isPickup = pickup
    }

    fun formatDate(calendar: Calendar): String {
        return dateFormat.format(calendar.time)
    }

    fun setPickupAddress(pickupAddress: PickupAddress?) {
        this.pickupAddress = pickupAddress
    }

    fun setOnErrorMessage(onErrorMessage: ((String) -> Unit)?) {
        this.onErrorMessage = onErrorMessage
    }

    private var onEmpty: (() -> Unit)? = null

    fun setOnEmpty(onEmpty: (() -> Unit)?) {
        this.onEmpty = onEmpty
    }

    /**
     * Limits are computed before the dialog is built so it receives current bounds, and a context
     * that is not a BaseActivity shows nothing.
     */
    fun show(context: Context, selectedDateTime: Calendar?) {
        recalculateLimits()
        (context as? BaseActivity)?.let { activity ->
            val dialog = DateTimeDialogFragment.newInstance(earliestTimeMillis, latestTimeMillis, selectedDateTime?.timeInMillis)

            dialog.resultListener = { time ->
                onTimeChosen(time)
            }

            dialog.show(activity.supportFragmentManager, DateTimeDialogFragment.TAG)
        }
    }

    /**
     * A null result goes to onEmpty instead of being validated.
     */
    private fun onTimeChosen(time: Calendar?) {
        if (time == null) {
            onEmpty?.invoke()
        } else {
            reportValidation(time)
        }
    }

    private fun recalculateLimits() {
        val currentTime = ServerCalendarProvider.getCalendar()

        if (isPickup) {
            // -1 marks that the address gave no preparation time, so the settings minimum below is
            // used instead.
            preparationMinutes = pickupAddress?.preparationTime ?: -1
        }

        if (!isPickup || preparationMinutes == -1) {
            preparationMinutes = getMinimumTimeMinutes(regionalSettings.preOrderSettings, isPickup)
        }

        // A zero from the settings defers to the delivery service's own time.
        if (preparationMinutes == 0) {
            preparationMinutes = deliveryTimeService.getDeliveryTime()
        }

        // Example: with 45 preparation minutes and no maximum set, delivery allows now+45 min to
        // now+7 days+45 min, and pickup allows now+45 min to now+7 days.
        earliestTimeMillis = currentTime.timeInMillis + preparationMinutes * ONE_MINUTE_MILLS
        val maxTimeTmp = regionalSettings.preOrderSettings?.let { getMaximumTimeDays(it, isPickup) } ?: 0L
        if (maxTimeTmp == 0L) {
            latestTimeMillis = DateUtils.DAY_IN_MILLIS * 7
            maxTimeDays = 7
        } else {
            latestTimeMillis = DateUtils.DAY_IN_MILLIS * maxTimeTmp
            maxTimeDays = maxTimeTmp.toInt()
        }

        if (!isPickup) {
            latestTimeMillis += preparationMinutes * ONE_MINUTE_MILLS
        }

        latestTimeMillis += currentTime.timeInMillis
    }

    /**
     * Runs the same checks without invoking any callback, but still recomputes the limits as a
     * side effect.
     */
    fun isTimeValid(value: Calendar?): Boolean {
        if (null == value) return false
        val error = validateTime(value)
        return error == null
    }

    private fun reportValidation(time: Calendar) {
        val error = validateTime(time)
        if (null == error) onDateSelected?.invoke(time) else onErrorMessage?.invoke(error)
    }

    private fun validateTime(chosenTime: Calendar): String? {
        val currentTime = ServerCalendarProvider.getCalendar().timeInMillis
        // Recomputed so the bounds match the current server time rather than the moment show was
        // called.
        recalculateLimits()
        val preparationTimeMills = preparationMinutes * ONE_MINUTE_MILLS
        val time = chosenTime.timeInMillis
        // working hours are checked at the chosen time, minus the preparation time for delivery
        val realTime = ServerCalendarProvider.getCalendar()
        // Example: a delivery at 19:00 with 60 preparation minutes is checked against the hours at
        // 18:00.
        realTime.timeInMillis = if (!isPickup)
            time - preparationTimeMills
        else
            time
        // The checks run in a fixed order: past, too early, too late, pickup hours, then day
        // hours. The first one that fails supplies the message.
        if (time < currentTime)
            return getStringResource(R.string.pre_order_error_time_before)
        if (earliestTimeMillis > time) {
            return String.format(getStringResource(R.string.pre_order_error_min_interval), preparationMinutes)
        }
        if (latestTimeMillis < time) {
            return String.format(getStringResource(R.string.pre_order_error_max_interval), maxTimeDays)
        }
        // Pickup hours are checked only when an address is set, and a pickup that passes still
        // goes on to the day check below.
        if (isPickup) {
            pickupAddress?.let {
                if (!deliveryTimeService.isPickupOpen(it, realTime)) {
                    // If no printable periods exist, a day-off message is shown instead of hours.
                    formatPeriods(realTime)?.let {
                        return String.format(getStringResource(R.string.pre_order_error_pickup_time), it)
                    } ?: return getStringResource(R.string.pre_order_error_pickup_day_off)
                }
            }
        }
        if (!deliveryTimeService.isOpenOnDay(realTime)) {
            formatPeriods(realTime)?.let {
                return String.format(getStringResource(R.string.pre_order_error_delivery_time), it)
            } ?: return getStringResource(R.string.pre_order_error_day_off)
        }
        return null
    }

    private fun formatPeriods(date: Calendar): String? {
        val periods = deliveryTimeService.findWorkDay(date, pickupAddress).periods
        // An empty list, or any period with both bounds at 0, returns null from the whole
        // function, which callers report as a day off. Otherwise the periods are joined with
        // commas.
        return periods.ifEmpty { return null }.map { period ->
            if (period.begin == 0L && period.end == 0L) {
                return null
            }
            // Delivery periods treat begin and end as millisecond offsets and shift them by
            // preparationMinutes; an hour of 24 or more wraps once.
            if (isPickup) {
                period.toString()
            } else {
                // delivery periods are shown shifted by the preparation time
                val beginHours = (period.begin / ONE_MINUTE_MILLS + preparationMinutes) / 60
                // Example: a begin of 36,000,000 ms is 600 minutes, plus 30 gives 10:30. An end of
                // 1,425 minutes plus 30 gives hour 24, shown as 00:15.
                val beginMinutes = (period.begin / ONE_MINUTE_MILLS + preparationMinutes) % 60
                val endHours = (period.end / ONE_MINUTE_MILLS + preparationMinutes) / 60
                val endMinutes = (period.end / ONE_MINUTE_MILLS + preparationMinutes) % 60
                "${String.format("%02d", beginHours.let { if (it < 24) it else it - 24 })}:${String.format("%02d", beginMinutes)} - " +
                        "${String.format("%02d", endHours.let { if (it < 24) it else it - 24 })}:${String.format("%02d", endMinutes)}"
            }
        }.joinToString()
    }
}
