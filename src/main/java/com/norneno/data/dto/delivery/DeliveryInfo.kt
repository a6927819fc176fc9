package com.norneno.data.dto.delivery

import com.google.gson.annotations.SerializedName

class DeliveryInfo {
    /** Delivery time in minutes. */
    @SerializedName("time_delivery") val timeDelivery: Int = 0
    /** Delivery time in minutes during [extraTimeDeliveryPeriods]. */
    @SerializedName("extra_time_delivery") val extraTimeDelivery: Int = 0
    @SerializedName("extra_time_delivery_periods") val extraTimeDeliveryPeriods: List<TimePeriod> = emptyList()
    @SerializedName("delivery_cost") val deliveryCost: Double = 0.0
    /** Order sum from which delivery is free; 0 for never. */
    @SerializedName("min_sum_free_delivery") val minSumFreeDelivery: Double = 0.0
    @SerializedName("min_sum_order") val minSumOrder: Double = 0.0
    /** Minimum order sum on [extraSumDays] (ISO weekdays, 1 = Monday) during [extraDayPeriods]. */
    @SerializedName("extra_sum") val extraSum: Double = 0.0
    @SerializedName("extra_sum_days") val extraSumDays: List<Int>? = null
    @SerializedName("extra_day_periods") val extraDayPeriods: List<TimePeriod>? = null

    val isNotFreeDelivery: Boolean get() = deliveryCost > 0
    val isExtraTime: Boolean get() = extraTimeDelivery > 0 && extraTimeDeliveryPeriods.isNotEmpty()
    val isExtraMinSum: Boolean get() = !extraSumDays.isNullOrEmpty() && !extraDayPeriods.isNullOrEmpty()
}
