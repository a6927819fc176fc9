/*
 * Gson model holding the text, the work time and the social networks, each null when the JSON
 * lacks it.
 */
package com.norneno.data.dto.about

import com.google.gson.annotations.SerializedName

class About {
    @SerializedName("text") val text: String? = null
    @SerializedName("work_time") val workTime: AboutWorkTime? = null
    @SerializedName("social_networks") val socialNetworks: List<SocialNetwork>? = null
}
