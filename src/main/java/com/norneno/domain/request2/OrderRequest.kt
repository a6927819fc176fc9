/*
 * Fetches one page of order history, passing limit and lastReceiveId, which defaults to null; no
 * cache key or cache time is set.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.OrdersResponse
import java.io.IOException

class OrderRequest(context: Context, private val lastReceiveId: String? = null, private val limit: Int) : BaseCommand<OrdersResponse>(OrdersResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): OrdersResponse {
        return api.getHistoryOrders(limit, lastReceiveId).execute().body()!!
    }
}
