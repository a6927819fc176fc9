package com.norneno.domain.enummaps

import app.prefs.SettingsPrefs
import com.norneno.data.dto.settings.isAlways
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.settings.isOnlyWork

class PreOrderChecker(val flags: DeliveryChecker) {

    private val preOrderSettings get() = SettingsPrefs.instance.regionalSettings?.preOrderSettings

    val isStrictMode get() = flags.isOpenOnDay()

    val isSoftMode get() = flags.hasOpenPickup()

    fun isPreOrderAvailable() = (isStrictMode && (preOrderSettings.isEnable() && preOrderSettings.isAlways())) || (!isStrictMode && preOrderSettings.isEnable() && !preOrderSettings.isOnlyWork())

    fun shouldBlock(confirmed: Boolean? = null): Boolean {
        if (SettingsPrefs.instance.regionalSettings?.info?.isBlockApp == true) {
            return false
        }
        return isStrictMode && confirmed != true || isSoftMode && confirmed != false || preOrderSettings.isEnable() && !preOrderSettings.isOnlyWork()
    }
}
