/*
 * Keeps the theme choice in the "theme_pref" preferences. The name "dark" selects DarkTheme and
 * any other or missing name selects LightTheme, while switchTheme flips between them and sets the
 * changed flag.
 */
package app.prefs

import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Globals

/**
 * Тема оформления: выбранная тема и признак её смены
 */
object ThemePreferences : AppPreferences() {
    private const val KEY_AUTO_CHANGE = "KEY_1"
    private const val KEY_THEME_NAME = "KEY_2"
    private const val KEY_THEME_CHANGED = "KEY_3"
    private const val DARK = "dark"

    override val prefName: String
        get() = "theme_pref"

    fun setAutoChangeTheme(autoChange: Boolean) = putBoolean(KEY_AUTO_CHANGE, autoChange)

    fun setThemeName(themeName: String?) = putString(KEY_THEME_NAME, themeName)

    fun markThemeChanged() = putBoolean(KEY_THEME_CHANGED, true)

    fun markThemeUnchanged() = putBoolean(KEY_THEME_CHANGED, false)

    fun currentThemeRes(): Int =
        if (getString(KEY_THEME_NAME, null) == DARK) R.style.DarkTheme else R.style.LightTheme

    fun switchTheme() {
        // Writes "light" instead of clearing the name, so switching from Dark stores "light" and
        // currentThemeRes then gives LightTheme.
        setThemeName(if (currentThemeRes() == R.style.DarkTheme) "light" else DARK)
        markThemeChanged()
    }

    /** Стиль карты (JSON) для текущей темы: ночной для тёмной, стандартный для светлой */
    val mapStyle: String
        get() = if (currentThemeRes() == R.style.DarkTheme) {
            // Reads the raw JSON resource again on every access, while the light theme gets an
            // empty JSON array.
            Globals.application.resources.openRawResource(R.raw.map_style_dark).bufferedReader().use { it.readText() }
        } else {
            "[]"
        }
}
