/*
 * How an offer is applied: automatically, or by entering a promo code.
 */
package com.norneno.data.dto.specialOffers

import com.google.gson.annotations.SerializedName

enum class OperationMode {
    @SerializedName("automatic_action") AUTOMATIC_ACTION,
    @SerializedName("promo_code") PROMO_CODE
}
