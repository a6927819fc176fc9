/*
 * Fetches feedback orders with no cache key or cache time; a null body makes !! throw.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.OrderFeedbacksResponse
import java.io.IOException

class ServerStatusRequest(context: Context) : BaseCommand<OrderFeedbacksResponse>(OrderFeedbacksResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): OrderFeedbacksResponse {
        return api.getFeedbackOrders().execute().body()!!
    }

}
