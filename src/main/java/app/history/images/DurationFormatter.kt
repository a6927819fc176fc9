/*
 * Formats a duration as days:hh:mm:ss once it reaches a full day, else as hh:mm:ss; formatMinutes
 * first converts a minute string to milliseconds and treats null or non-numeric input as zero.
 */
package app.history.images

object DurationFormatter {

    fun formatMinutes(textDurationMinute: String?): String {
        if (textDurationMinute == null) return formatMillis(0L)

        val minute = try {
            textDurationMinute.toLong()
        } catch (e: NumberFormatException) {
            return formatMillis(0L)
        }
        return formatMillis(minute * 60 * 1000)
    }

    fun formatMillis(millis: Long): String {
        val seconds = millis / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24

        // E.g. 90061000 ms gives 1:01:01:01.
        return if (days >= 1) String.format("%d:%02d:%02d:%02d", days, hours % 24, minutes % 60, seconds % 60)
        else String.format("%02d:%02d:%02d", hours % 24, minutes % 60, seconds % 60)
    }
}
