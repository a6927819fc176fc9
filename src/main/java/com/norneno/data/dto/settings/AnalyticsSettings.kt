/*
 * Analytics keys from the server settings; each one is null when the server sends no value for it.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

class AnalyticsSettings {
    @SerializedName("google_key") val googleKey: String? = null
    @SerializedName("yandex_key") val yandexKey: String? = null
    @SerializedName("apps_flyer_key") val appsFlyerKey: String? = null
    @SerializedName("flurry_key") val flurryKey: String? = null
    @SerializedName("facebook") val facebook: FBSettings? = null
}
