package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName

/** The rating of a review; sent as the lower-case name. */
enum class FeedBackType {
    @SerializedName("positive") POSITIVE,
    @SerializedName("neutral") NEUTRAL,
    @SerializedName("negative") NEGATIVE
}
