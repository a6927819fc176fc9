/*
 * Context extensions for unit conversion, screen metrics and column counts, theme and resource
 * lookup, drawable loading and rasterizing, and starting system intents. Color lookups send brand
 * colors through ThemeHelper, so the themed color replaces the static accent; getThemeColor and
 * getColorSafe both rely on isBrandColor and getDefaultColor for this. Drawable loading goes
 * through the two-argument getDrawable, which drawableToBitmap also uses to tint before drawing.
 */
package app.ui.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.utility.DeviceInfo
import com.norneno.presentation.utils.ThemeHelper

import kotlin.math.floor

/**
 * Multiplies by screen density and truncates, so 10 dp at density 2.75 gives 27, not 28.
 */
fun Context.dpToPx(intDp: Int): Int {
    val displayMetrics = resources.displayMetrics
    return (intDp * displayMetrics.density).toInt()
}

fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    return if (theme.resolveAttribute(attr, typedValue, true)) {
        // needDefaultColor is false so the raw accent value is read; a resolved color equal to it
        // is swapped for the theme's default color.
        if (getColorSafe(R.color.color_accent, false) == typedValue.data) {
            getDefaultColor()
        } else {
            typedValue.data
        }
    } else {
        Color.BLACK
    }
}

fun Context.getGridSpanCount(): Int {
    val screenWidthDp = getScreenWidthDp()
    // One span per full 300 dp of width: 720 dp gives 2, and widths under 300 dp give 0.
    return floor(screenWidthDp / 300.0).toInt()
}

fun Context.getPresentationDrawable(@DrawableRes idRes: Int): Drawable = ThemeHelper.getDrawable(this, idRes)

fun Context.getDrawable(@DrawableRes idRes: Int): Drawable? = getDrawable(idRes, null)

/**
 * Resolves a string-typed theme attribute; returns an empty string when the attribute is not found.
 */
fun Context.getThemeString(@AttrRes resId: Int): String {
    val typedValue = TypedValue()
    if (theme.resolveAttribute(resId, typedValue, true)) {
        return typedValue.string.toString()
    }
    return ""
}

fun Context.getScreenWidthPx(): Int {
    val displayMetrics = resources.displayMetrics
    return displayMetrics.widthPixels
}

fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // NEW_TASK lets this start from a non-Activity context such as the application.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

fun Context.dpFloatToPx(intDp: Float): Int {
    val displayMetrics = resources.displayMetrics
    return (intDp * displayMetrics.density).toInt()
}

@Throws(Resources.NotFoundException::class)
fun Context.getDimensionPx(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

/**
 * Phones always get 1 column; tablets get 3 in landscape and 2 otherwise.
 */
fun Context.getColumnCount(): Int = if (!DeviceInfo.isTablet()) 1 else
    if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) 3 else 2

fun Context.getScreenHeightPx(): Int {
    val displayMetrics = resources.displayMetrics
    return displayMetrics.heightPixels
}

fun Context.getColorSafe(@ColorRes resId: Int, needDefaultColor: Boolean = true): Int {
    // Only color_accent and main_color are replaced by the theme color, and only when
    // needDefaultColor is true; other ids resolve normally.
    return if (needDefaultColor && resId.isBrandColor) this.getDefaultColor() else ContextCompat.getColor(this, resId)
}

fun Context.getScreenWidthDp(): Int = resources.configuration.screenWidthDp

private val @receiver:ColorRes Int.isBrandColor get() = this == R.color.color_accent || this == R.color.main_color

@ColorInt
fun Context.getDefaultColor(): Int = ThemeHelper.getColor(this)

@Suppress("DEPRECATION")
fun Context.drawableToBitmap(resId: Int, @ColorInt color: Int): Bitmap? {
    val drawable = getDrawable(resId, color)
    return if (drawable != null) {
        val fixedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.wrap(drawable).mutate()
        } else
            drawable

        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; Bitmap.createBitmap rejects zero or negative sizes.
        val bitmap = Bitmap.createBitmap(fixedDrawable.intrinsicWidth, fixedDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        with(fixedDrawable) {
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        bitmap
    } else null
}

fun Context.getDrawable(@DrawableRes resId: Int, @ColorInt color: Int?): Drawable? = try {
    // Tries ContextCompat first, then VectorDrawableCompat, then AppCompatResources; any exception
    // is reported to CrashReporter and yields null.
    ContextCompat.getDrawable(this, resId) ?: VectorDrawableCompat.create(this.resources, resId, theme)
    ?: AppCompatResources.getDrawable(this, resId)
} catch (e: Exception) {
    CrashReporter.logException(e)
    null
}?.also { drawable ->
    color?.let { drawable.setColorFilter(it, PorterDuff.Mode.MULTIPLY) }
}

fun Context.copyToClipboard(label: String?, text: String?) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // A null label falls back to the app name, and null text becomes an empty clip.
    val clipData = ClipData.newPlainText(label ?: R.string.app_name.getStringResource(), text ?: "")
    clipboardManager.setPrimaryClip(clipData)
}

fun Context.openUrl(url: String, onNewTask: Boolean): Boolean = try {
    with(Intent(Intent.ACTION_VIEW)) {
        data = Uri.parse(url)
        if (onNewTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(this)
    }
    true
} catch (e: ActivityNotFoundException) {
    e.printStackTrace()
    false
}

fun Context.canMakeCall(): Boolean {
    val phoneCall = Intent(Intent.ACTION_CALL).apply {
        data = Uri.parse("tel:5551231234")
    }
    val activities = packageManager?.queryIntentActivities(phoneCall, 0)
    // True only when at least one activity resolves the call intent; a null package manager gives
    // false.
    return activities?.isNotEmpty() == true
}
