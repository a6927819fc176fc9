/*
 * Parses an app-settings reply whose data object carries optional theme and analytics settings.
 * The settings property returns that object, or null when data is missing.
 */
package app.network.response

import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.ThemeSettings
import com.google.gson.annotations.SerializedName

class AppSettingsResponse : BaseResponse<AppSettingsResponse.AppSettingsData?>() {
    val settings: AppSettingsData?
        get() = data

    /**
     * Each field stays null when its JSON key is absent from the data object.
     */
    class AppSettingsData {
        @SerializedName("theme")
        val theme: ThemeSettings? = null

        @SerializedName("analytics")
        val analytics: AnalyticsSettings? = null
    }
}
