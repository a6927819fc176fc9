package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/** A field of the order form; [name] is a TextDataModelName in lower case. */
class TextData(
    @SerializedName("name") val name: String = "",
    @SerializedName("required") val required: Boolean = false,
    @SerializedName("group") val group: PersonalFields? = null,
    @SerializedName("length") val length: Int = 0
)
