package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/** The signed-in client, as the server knows it. */
class Client(
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("date_of_birth") val birthday: String? = null,
    /** Bonus balance. */
    @SerializedName("balance") val balance: Double = 0.0
)
