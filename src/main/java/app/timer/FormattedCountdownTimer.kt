/*
 * Counts down to a target date, ticking every second, and passes each tick a remaining-time string
 * inside a caller-supplied format. The duration is fixed at construction from the server calendar,
 * so the format, the listener and the callback should be set before start() for the first tick to
 * use them.
 */
package app.timer

import android.os.CountDownTimer
import com.norneno.domain.utility.ServerCalendarProvider
import java.util.Date

class FormattedCountdownTimer(toDate: Date) : CountDownTimer(millisUntil(toDate), 1000) {

    private var format: String? = null
    private var tickListener: ((timerText: String) -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null

    companion object {

        /**
         * Target time minus server "now" in milliseconds; a null date gives 0 and a past date
         * gives a negative value.
         */
        fun millisUntil(date: Date?): Long {
            if (date != null) {
                val futureCal = ServerCalendarProvider.getCalendar()
                futureCal.time = date

                val futureTime = futureCal.timeInMillis

                val nowTime = ServerCalendarProvider.getCalendar().timeInMillis
                return futureTime - nowTime
            }
            return 0
        }
    }

    fun setTickListener(listenerTick: ((timerText: String) -> Unit)?) {
        tickListener = listenerTick
    }

    fun setFormat(newFormat: String?) {
        format = newFormat
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        finishCallback = callback
    }

    override fun onFinish() {
        finishCallback?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        tickListener?.invoke(formatRemaining(millisUntilFinished))
    }

    /**
     * For example, 3725000 ms gives s=3725, m=62, h=1, so the time is "01:02:05". With no format
     * set, the listener receives an empty string.
     */
    private fun formatRemaining(remaining: Long): String {
        val s = (remaining / 1000)
        val m = s / 60
        val h = m / 60

        val timeString = String.format("%02d:%02d:%02d", h, m % 60, s % 60)
        return format?.let { String.format(it, timeString) } ?: ""
    }
}
