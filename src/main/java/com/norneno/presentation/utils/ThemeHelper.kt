/*
 * Supplies the venue color from the server settings with a resource fallback, loads drawables
 * through AppCompat and passes theme switching on to ThemePreferences.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.prefs.ThemePreferences
import app.prefs.SettingsPrefs
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Цвет заведения (из настроек сервера) и переключение темы
 */
object ThemeHelper {
    /**
     * A color string from the settings that is missing or that Color.parseColor rejects falls back
     * to R.color.main_color.
     */
    @ColorInt
    fun getColor(context: Context): Int =
        SettingsPrefs.mainColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?: ContextCompat.getColor(context, R.color.main_color)

    /**
     * The !! throws if the drawable cannot be loaded, so callers either get a non-null drawable or
     * an exception.
     */
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable =
        AppCompatResources.getDrawable(context, resId)!!

    fun switchTheme() = ThemePreferences.switchTheme()
}
