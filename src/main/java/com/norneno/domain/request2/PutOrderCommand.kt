/*
 * Sends the order JSON to the web-order endpoint and returns the payment-check response body; a
 * null body throws a NullPointerException.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.PaymentCheckResponse
import com.google.gson.JsonObject

class PutOrderCommand(context: Context,
                      private val body : JsonObject)
    : BaseCommand<PaymentCheckResponse>(PaymentCheckResponse::class.java, context) {

    override fun execute(): PaymentCheckResponse? {
        return api.sendWebOrder(body)
            .execute()
            ?.body()!!
    }
}
