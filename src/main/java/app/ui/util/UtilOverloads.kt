/*
 * Top-level wrappers that forward to extension helpers and take the receiver as the first
 * parameter, so those helpers can be called as plain functions. Apart from the null checks in
 * isNullOrEmpty, isNotEmpty and isEmpty, each wrapper only passes its arguments on.
 */
package app.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.norneno.data.dto.ActivityField

/**
 * Те же помощники в виде функций, которым получатель передаётся первым аргументом
 */

fun getStringResource(@StringRes id: Int): String = id.getStringResource()

/**
 * Does the same as getStringResource, since both forward to the same Int extension.
 */
fun getResString(@StringRes id: Int): String = id.getStringResource()

/**
 * The spread operator passes args on as separate varargs rather than as a single array element.
 */
fun getFormattedString(@StringRes id: Int, quantity: Int, vararg args: Any): String = id.getFormattedString(quantity, *args)

fun getIntResource(@IntegerRes id: Int): Int = id.getIntResource()

fun getDimensionPixelSize(@DimenRes id: Int): Int = id.getDimensionPixelSize()

@ColorInt
fun getDefaultColor(context: Context): Int = context.getDefaultColor()

@ColorInt
fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getThemeColor(attr)

@ColorInt
fun getColorSafe(context: Context, @ColorRes resId: Int, needDefaultColor: Boolean = true): Int =
    context.getColorSafe(resId, needDefaultColor)

/** Рисунок, перекрашенный в цвет [color] */
fun getTintedDrawable(context: Context, @DrawableRes resId: Int, @ColorInt color: Int): Drawable? =
    context.getDrawable(resId, color)

fun openAppSettings(context: Context) = context.openAppSettings()

/**
 * True both for null and for an empty collection.
 */
fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

/**
 * True only for a non-null collection with at least one element.
 */
fun isNotEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()

/**
 * A null adapter counts as empty.
 */
fun isEmpty(adapter: RecyclerView.Adapter<*>?): Boolean = adapter?.isEmpty ?: true

fun getTitleRes(field: ActivityField): Int = field.titleRes

fun getModifierTitleRes(field: ActivityField): Int = field.modifierTitleRes

fun showToast(fragment: BaseFragment, resId: Int, duration: Int) = fragment.showToast(resId, duration)
