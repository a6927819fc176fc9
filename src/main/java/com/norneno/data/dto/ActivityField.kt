/*
 * Gson maps each constant to and from its @SerializedName string, e.g. "flowers" to FLOWERS.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/** What the shop sells. */
enum class ActivityField {
    @SerializedName("food_and_drink") FOOD_AND_DRINK,
    @SerializedName("flowers") FLOWERS,
    @SerializedName("other") OTHER
}
