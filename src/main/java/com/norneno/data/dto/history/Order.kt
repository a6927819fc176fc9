/*
 * Gson model of a past order: identifiers, dates, a status string, countdown data, the sum, the
 * items, the pickup address and the form values sent with the order. Most fields are nullable
 * strings that stay null when the JSON lacks them. id, status, sum and cartOrder fall back to an
 * empty string, 0.0 or an empty CartOrder.
 */
package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.PickupAddress
import java.util.Date

class Order {
    @SerializedName("id") val id: String = ""
    @SerializedName("number") val number: String? = null
    @SerializedName("date") val date: Date? = null
    @SerializedName("date_preorder") val datePreOrder: Date? = null
    /** not_processed, confirmed, cooked, wait_to_kitchen, in_kitchen, wait_remade, in_transit, ready_to_transit, assembly, canceled, done, part_refund */
    @SerializedName("status") val status: String = ""
    /** Epoch seconds the countdown started at, and its length. */
    @SerializedName("timestamp_countdown") val timestampCountdown: String? = null
    @SerializedName("minutes_to_done") val minutesToDone: String? = null
    @SerializedName("sum") val sum: Double = 0.0
    /**
     * Because of this default, items is an empty list when the JSON has no cart_order.
     */
    @SerializedName("cart_order") val cartOrder: CartOrder = CartOrder()
    @SerializedName("pickup_address") val pickupAddress: PickupAddress? = null
    @SerializedName("change") val change: String? = null
    @SerializedName("persons") val persons: String? = null
    @SerializedName("discount") val discount: String? = null
    @SerializedName("comment") val comment: String? = null
    @SerializedName("postcard") val postcard: String? = null
    @SerializedName("name") val name: String? = null
    @SerializedName("phone") val phone: String? = null
    @SerializedName("recipient_name") val recipientName: String? = null
    @SerializedName("recipient_phone") val recipientPhone: String? = null
    @SerializedName("zip_code") val zipCode: String? = null
    @SerializedName("district_name") val districtName: String? = null
    @SerializedName("street") val street: String? = null
    @SerializedName("home") val home: String? = null
    @SerializedName("housing") val housing: String? = null
    @SerializedName("entrance") val entrance: String? = null
    @SerializedName("entrance_code") val entranceCode: String? = null
    @SerializedName("floor") val floor: String? = null
    @SerializedName("apartment") val apartment: String? = null
}
