/*
 * Holds an order's items, an empty list by default.
 */
package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName

class CartOrder(@SerializedName("items") val items: List<CartOrderItem> = emptyList())
