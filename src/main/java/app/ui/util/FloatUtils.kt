/*
 * Treats floats within an absolute 1e-5 of each other as equal.
 */
package app.ui.util

import kotlin.math.abs

fun Float.isNearlyEqual(other: Float): Boolean =
    (abs(this - other) < 1e-5f)

object FloatUtils {
    fun isNearlyEqual(first: Float, second: Float): Boolean = first.isNearlyEqual(second)
}
