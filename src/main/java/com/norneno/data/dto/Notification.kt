/*
 * A notification as parsed by Gson from the keys named in each SerializedName.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

class Notification(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("date") val date: Date? = null
)
