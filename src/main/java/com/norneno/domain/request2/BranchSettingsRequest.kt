/*
 * Fetches app settings and, for a fresh error-free response, saves theme, analytics, main color
 * and theme options to preferences, then flags whether the theme changed; cached or error
 * responses are only flagged unchanged.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.AppSettingsResponse
import app.prefs.ThemePreferences
import app.prefs.SettingsPrefs
import java.io.IOException

class BranchSettingsRequest(context: Context) : BaseCommand<AppSettingsResponse>(AppSettingsResponse::class.java, context) {

    override val cacheKey: String
        get() = "settings_getBranchId_$branchId" + "_districtId_$districtId"

    @Throws(IOException::class)
    override fun execute(): AppSettingsResponse {
        val response = defaultApi.getSettings(cacheTime).execute().body()
        if (!response!!.isFromCache && !response.hasError()) {
            val settings = response.settings
            SettingsPrefs.setThemeSettings(settings?.theme)
            SettingsPrefs.setAnalyticsSettings(settings?.analytics)
            // The old color must be read before it is overwritten. A change is flagged only when a
            // previous color existed and differs, so a first load with no stored color counts as
            // unchanged.
            val oldMainColor = SettingsPrefs.mainColor
            val newMainColor = settings?.theme?.colorScheme?.mainColor
            SettingsPrefs.mainColor = newMainColor

            ThemePreferences.setAutoChangeTheme(settings?.theme?.autoChangeTheme == true)
            ThemePreferences.setThemeName(settings?.theme?.themeName)

            if (oldMainColor != null && oldMainColor != newMainColor) {

                ThemePreferences.markThemeChanged()

            } else {

                ThemePreferences.markThemeUnchanged()
            }

        } else {
            ThemePreferences.markThemeUnchanged()
        }
        return response
    }
}
