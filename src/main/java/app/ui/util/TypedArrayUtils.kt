/*
 * Reads a color attribute as a resource reference and resolves it with getColorSafe. A missing or
 * non-reference attribute (id 0) returns defaultColor. getResolvedColor is an alias.
 */
package app.ui.util

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes

fun TypedArray.getThemeColor(context: Context, @StyleableRes index: Int, @ColorInt defaultColor: Int): Int =
    getResourceId(index, 0).let { if (it != 0) context.getColorSafe(it) else defaultColor }

fun TypedArray.getResolvedColor(context: Context, @StyleableRes index: Int, @ColorInt defaultColor: Int): Int =
    getThemeColor(context, index, defaultColor)
