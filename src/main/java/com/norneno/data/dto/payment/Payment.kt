/*
 * Gson model of one payment method; its type picks the payment flow, and the two getters test that
 * type.
 */
package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

class Payment {
    @SerializedName("id") val id: String? = null
    @SerializedName("name") val name: String = ""
    @SerializedName("type") val type: PaymentType? = null
    @SerializedName("url_back") val urlBack: UrlBack? = null
    /** Google Pay merchant id and gateway. */
    @SerializedName("merchant_id") val merchantId: String? = null
    @SerializedName("gateway") val gateway: String? = null

    /**
     * Both getters are false when type is null, since null matches no enum value.
     */
    val isCash: Boolean get() = type == PaymentType.OFFLINE
    val isGooglePay: Boolean get() = type == PaymentType.GOOGLE_PAY
}
