/*
 * Fetches location data for the order with this orderId, with no cache key or cache time; a null
 * body makes !! throw.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.OrderLocationResponse
import java.io.IOException

class ItemDetailRequest(context: Context, private val orderId: String) : BaseCommand<OrderLocationResponse>(OrderLocationResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): OrderLocationResponse {
        return api.getOrderLocation(orderId).execute().body()!!
    }
}
