/*
 * Decides whether pre-orders and orders are accepted by combining today's delivery and pickup
 * state from DeliveryChecker with the regional pre-order settings. Every property is read afresh
 * on each call.
 */
package com.norneno.domain.enummaps

import app.prefs.SettingsPrefs
import com.norneno.data.dto.settings.isAlways
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.settings.isOnlyWork

class PreOrderChecker(val deliveryChecker: DeliveryChecker) {

    private val preOrderSettings get() = SettingsPrefs.instance.regionalSettings?.preOrderSettings

    val isDeliveryOpen get() = deliveryChecker.isOpenOnDay()

    val isPickupOpen get() = deliveryChecker.hasOpenPickup()

    /**
     * With delivery open, pre-orders need the settings enabled and always; with delivery closed,
     * they need them enabled and not only-work.
     */
    fun isPreOrderAvailable() = (isDeliveryOpen && (preOrderSettings.isEnable() && preOrderSettings.isAlways())) || (!isDeliveryOpen && preOrderSettings.isEnable() && !preOrderSettings.isOnlyWork())

    fun acceptsOrders(confirmed: Boolean? = null): Boolean {
        if (SettingsPrefs.instance.regionalSettings?.info?.isBlockApp == true) {
            return false
        }
        // confirmed true rules out the delivery branch and false rules out the pickup branch,
        // while null allows either; enabled, non-only-work pre-orders accept orders in every case.
        return isDeliveryOpen && confirmed != true || isPickupOpen && confirmed != false || preOrderSettings.isEnable() && !preOrderSettings.isOnlyWork()
    }
}
