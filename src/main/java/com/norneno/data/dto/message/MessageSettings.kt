package com.norneno.data.dto.message

import com.google.gson.annotations.SerializedName

/** Decides the message shown after an order is sent. */
class MessageSettings {
    @SerializedName("permanent_client") val permanentClient: Boolean? = null
    @SerializedName("prepayment_order") val prepaymentOrder: Boolean? = null
    /** Minutes until an operator calls. */
    @SerializedName("minutes") val minutes: Int? = null
}
