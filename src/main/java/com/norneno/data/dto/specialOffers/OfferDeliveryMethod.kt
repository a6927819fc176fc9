/*
 * Gson enum for an offer's delivery method, read from the JSON strings all, pickup or courier.
 */
package com.norneno.data.dto.specialOffers

import com.google.gson.annotations.SerializedName

enum class OfferDeliveryMethod {
    @SerializedName("all")     ALL,
    @SerializedName("pickup")  PICKUP,
    @SerializedName("courier") COURIER
}
