package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName
import java.util.Date

/** An order the client may review. */
class OrderFeedback(
    @SerializedName("id") val id: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("date") val date: Date? = null
)
