/*
 * One line of a past order as the server returns it.
 */
package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.foods.Modifier

class CartOrderItem(
    /** Parameter id. */
    @SerializedName("id") val id: Int = 0,
    @SerializedName("vendor_code") val vendorCode: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cost") val cost: Double = 0.0,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("modifiers") val modifiers: List<Modifier>? = null
) {
    /**
     * Unlike the parsed fields it is mutable, so the image URL can be set after the item is built.
     */
    var imageUrl: String? = null
}
