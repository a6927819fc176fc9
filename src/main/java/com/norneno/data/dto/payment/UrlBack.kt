package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Where the web payment page sends the customer back: the payment ends when one of them is opened. */
class UrlBack(
    @SerializedName("success") val success: String? = null,
    @SerializedName("fail") val fail: String? = null
) : Serializable
