/*
 * A modifier read by Gson whose count lives in foodCount, taken from the JSON key "count". count
 * exposes it read-only, and the inc, dec and clear methods change it, with decCount stopping at
 * zero.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class Modifier(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cost") val cost: Double = 0.0,
    @SerializedName("vendor_code") val vendorCode: String? = null,
    /** Chosen count (in the menu) or ordered count (in an order of the history). */
    @SerializedName("count") var foodCount: Int = 0
) {
    val count: Int
        get() = foodCount

    fun incCount() {
        foodCount++
    }

    fun decCount() {
        if (foodCount > 0) foodCount--
    }

    fun clearCount() {
        foodCount = 0
    }

    /**
     * Two modifiers match only on a non-null vendor code; ids and names are ignored.
     */
    fun sameWithModifier(other: Modifier) = vendorCode != null && vendorCode == other.vendorCode

    fun clone() = Modifier(id, name, cost, vendorCode, foodCount)
}
