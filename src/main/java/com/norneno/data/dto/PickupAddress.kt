package com.norneno.data.dto

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.delivery.WorkTime

class PickupAddress {
    @SerializedName("id") val id: Int = 0
    @SerializedName("name") val name: String? = null
    @SerializedName("address") val address: String? = null
    @SerializedName("latitude") val latitude: Float? = null
    @SerializedName("longitude") val longitude: Float? = null
    /** Minutes to prepare an order for pickup. */
    @SerializedName("preparation_time") val preparationTime: Int? = null
    /** Own work time; the district's when null. */
    @SerializedName("work_time") val workTime: WorkTime? = null

    val showingPickupAddress: String get() = address ?: name.orEmpty()
}
