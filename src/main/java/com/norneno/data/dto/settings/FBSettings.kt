package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

/** Facebook app id and name. */
class FBSettings(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null
)
