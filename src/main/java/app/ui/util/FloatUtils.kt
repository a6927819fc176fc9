package app.ui.util

import kotlin.math.abs

fun Float.isNearlyEqual(other: Float): Boolean =
    (abs(this - other) < 1e-5f)
