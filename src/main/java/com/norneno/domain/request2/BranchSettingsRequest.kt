package com.norneno.domain.request2

import android.content.Context
import app.network.response.AppSettingsResponse
import app.prefs.AppPreferences2
import app.prefs.SettingsPrefs
import java.io.IOException

class BranchSettingsRequest(context: Context) : BaseCommand<AppSettingsResponse>(AppSettingsResponse::class.java, context) {

    override val cacheKey: String
        get() = "settings_getBranchId_$languageId" + "_districtId_$districtId"

    @Throws(IOException::class)
    override fun execute2(): AppSettingsResponse {
        val response = apiSecure.getSettings(cacheTime).execute().body()
        if (!response!!.isFromCache && !response.hasError()) {
            val settings = response.settings
            SettingsPrefs.setThemeSettings(settings?.theme)
            SettingsPrefs.setAnalyticsSettings(settings?.analytics)
            val oldContactText = SettingsPrefs.contactText
            val newContactText = settings?.theme?.colorScheme?.mainColor
            SettingsPrefs.contactText = newContactText

            AppPreferences2.setAutoChangeTheme(settings?.theme?.autoChangeTheme == true)
            AppPreferences2.setThemeName(settings?.theme?.themeName)

            if (oldContactText != null && oldContactText != newContactText) {

                AppPreferences2.markThemeChanged()

            } else {

                AppPreferences2.markThemeUnchanged()
            }

        } else {
            AppPreferences2.markThemeUnchanged()
        }
        return response
    }
}
