package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/** How a city's orders are taken. */
enum class PickupMode {
    @SerializedName("delivery") DELIVERY,
    @SerializedName("pickup") PICKUP,
    @SerializedName("all") ALL
}
