package com.norneno.data.dto.historyLocation

import com.google.gson.annotations.SerializedName

/** Where the courier of an order is. */
class OrderLocation {
    @SerializedName("latitude") val latitude: Double? = null
    @SerializedName("longitude") val longitude: Double? = null
}
