/*
 * Rounds and formats Double amounts to a number of decimal places that defaults to
 * LocationPreferences.currencyRound. formatWithUnit appends LocationPreferences.currencyDisplay.
 * Values within 1e-5 of an integer count as whole and by default lose their decimals.
 */
package app.ui.util

import app.prefs.LocationPreferences
import kotlin.math.abs
import kotlin.math.floor
import java.lang.Math.rint

fun Double.roundToPlaces(places: Int = LocationPreferences.currencyRound): Double = roundTo(places)

fun Double.roundTo(
    places: Int = LocationPreferences.currencyRound,
    ignoreWhole: Boolean = true
): Double {
    // With ignoreWhole, 3.000001 gives 3.0. Otherwise the value is scaled by 10^places and rounded
    // with rint, so 1.234 at 2 places gives 1.23.
    return if (isWholeNumber && ignoreWhole) {
        toInt().toDouble()
    } else {
        if (places == 0) {
            rint(this)
        } else {
            var factor = 1.0
            repeat(places) {
                factor *= 10
            }

            (rint(this * factor)) / factor
        }
    }
}


/**
 * Whole values print as integers, so 5.0 gives "5"; other values use places fixed digits in the
 * default locale.
 */
fun Double.format(places: Int = LocationPreferences.currencyRound, ignoreWhole: Boolean = true): String =
    if (isWholeNumber && ignoreWhole) {
        "%d".format(toInt())
    } else {
        "%.${places}f".format(this)
    }


fun Double.formatWithUnit(): String =
    "${format()} ${LocationPreferences.currencyDisplay}"


fun Double.formatWithSecondaryUnit(): String =
    "${format()} ${LocationPreferences.currencyDisplay}"

val Double.isWholeNumber: Boolean
    get() {
        // Both floor and round must lie within 1e-5 of the value, so 2.999999 is not whole: its
        // floor is 2.
        val isWhole = (abs(floor(this) - this) < 1e-5f)

        return isWhole && (abs(Math.round(this) - this) < 1e-5f)
    }

val Double.isZero: Boolean
    get() = (abs(this) < 1e-5f)

/** Те же функции для вызова через объект */
object DoubleUtils {
    fun roundTo(value: Double): Double = value.roundTo()

    fun formatWithSecondaryUnit(value: Double): String = value.formatWithSecondaryUnit()
}
