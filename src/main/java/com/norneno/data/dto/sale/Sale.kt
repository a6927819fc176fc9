package com.norneno.data.dto.sale

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.Image

/** A special offer shown on the sales screen. */
class Sale(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image") val image: Image? = null
)
