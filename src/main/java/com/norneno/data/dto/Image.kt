package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/** Image URLs for portrait and landscape layouts. */
class Image(
    @SerializedName("portrait") val portrait: String? = null,
    @SerializedName("landscape") val landscape: String? = null
)
