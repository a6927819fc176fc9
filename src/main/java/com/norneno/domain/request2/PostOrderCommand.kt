/*
 * Sends the order JSON through the live API's sendOrder call and returns the body parsed as a
 * message-settings response, throwing if it is null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.MessageSettingsResponse
import com.google.gson.JsonObject

class PostOrderCommand(context: Context,
                       private val body : JsonObject)
    : BaseCommand<MessageSettingsResponse>(MessageSettingsResponse::class.java, context) {

    override fun execute(): MessageSettingsResponse? {
        return api.sendOrder(body)
            .execute()
            ?.body()!!
    }
}
