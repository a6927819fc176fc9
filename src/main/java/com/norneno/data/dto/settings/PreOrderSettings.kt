package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

class PreOrderSettings {
    @SerializedName("enable") val enable: Boolean = false
    /** Pre-orders are also taken while the shop is open. */
    @SerializedName("always") val always: Boolean = false
    /** Pre-orders are taken only while the shop is open. */
    @SerializedName("only_work") val onlyWork: Boolean = false
    /** Minutes from now to the earliest pre-order time; 0 for the delivery time. */
    @SerializedName("min_time_delivery") val minTimeDelivery: Int = 0
    @SerializedName("min_time_pickup") val minTimePickup: Int = 0
    /** Days from now to the latest pre-order time; 0 for a week. */
    @SerializedName("max_days_delivery") val maxDaysDelivery: Int = 0
    @SerializedName("max_days_pickup") val maxDaysPickup: Int = 0
}

fun PreOrderSettings?.isEnable() = this?.enable == true

fun PreOrderSettings?.isAlways() = this?.always == true

fun PreOrderSettings?.isOnlyWork() = this?.onlyWork == true

fun getMinimumTimeMinutes(settings: PreOrderSettings?, isPickup: Boolean): Int =
    (if (isPickup) settings?.minTimePickup else settings?.minTimeDelivery) ?: 0

fun getMaximumTimeDays(settings: PreOrderSettings, isPickup: Boolean): Long =
    (if (isPickup) settings.maxDaysPickup else settings.maxDaysDelivery).toLong()
