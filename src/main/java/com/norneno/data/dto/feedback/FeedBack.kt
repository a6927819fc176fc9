/*
 * Gson model of one review; the JSON key "status" fills the type property, and every field is null
 * when missing.
 */
package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName
import java.util.Date

class FeedBack(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("status") val type: FeedBackType? = null,
    @SerializedName("date") val date: Date? = null
)
