package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    /** Paid on a web payment page. */
    @SerializedName("online") ONLINE,
    /** Paid in cash on receipt. */
    @SerializedName("offline") OFFLINE,
    @SerializedName("google_pay") GOOGLE_PAY
}
