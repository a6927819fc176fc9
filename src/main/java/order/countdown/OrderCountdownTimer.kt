/*
 * Counts down to an order's ready time, ticking once per second. On each tick it passes the
 * formatted remaining time and a flag for more than a day left to an optional listener, and it
 * calls another listener on finish. The starting duration is computed once, in the companion,
 * before the superclass is constructed. It comes from the order's countdown timestamp in seconds,
 * its minutes to done and the server clock. Either listener may be set after construction, and an
 * unset one is skipped.
 */
package order.countdown

import android.os.CountDownTimer
import android.text.format.DateUtils
import app.history.images.DurationFormatter
import com.norneno.data.dto.history.Order
import com.norneno.domain.utility.ServerCalendarProvider

class OrderCountdownTimer(order: Order) : CountDownTimer(
    calculateMillisLeft(order),
    1000
) {

    private var onFinishListener: (() -> Unit)? = null
    private var tickListener: ((String, Boolean) -> Unit)? = null

    override fun onFinish() {
        onFinishListener?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        val timeLeft = DurationFormatter.formatMillis(millisUntilFinished)
        // true while more than one day is left
        val moreThanDay = millisUntilFinished > DateUtils.DAY_IN_MILLIS
        tickListener?.invoke(timeLeft, moreThanDay)
    }

    fun setOnFinishListener(listener: () -> Unit) {
        this.onFinishListener = listener
    }

    fun setOnTickListener(listener: (String, Boolean) -> Unit) {
        this.tickListener = listener
    }


    companion object {

        fun calculateMillisLeft(order: Order): Long {
            var millisLeft = 0L
            // If either field is missing the result is 0, which gives a countdown with no length.
            if (order.timestampCountdown == null || order.minutesToDone == null) {
                return millisLeft
            }

            try {
                val timeCountdown = (order.timestampCountdown.toLong() * 1000)
                val millis = order.minutesToDone.toLong() * 60 * 1000
                // Example: timestampCountdown 1000 and minutesToDone 30 give a start of 1,000,000
                // ms and a duration of 1,800,000 ms. At server time 1,600,000 ms, 600,000 ms have
                // passed, leaving 1,200,000 ms. The result is zero or negative once the ready time
                // has passed.
                millisLeft = (millis - (ServerCalendarProvider.getCalendar().timeInMillis - timeCountdown))
            } catch (ignored: NumberFormatException) {
                // unparsable values count as no time left
            }
            return millisLeft
        }
    }
}
