/*
 * Posts a text feedback of the given type for an order through the live API and returns the status
 * body, which must not be null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.StatusResponse
import com.norneno.data.dto.feedback.FeedBackType
import java.util.Locale

class FeedbackCommand (context : Context,
                       private val text : String,
                       private val type : FeedBackType,
                       private val orderId : String)
    : BaseCommand<StatusResponse>(StatusResponse::class.java, context) {

    override fun execute(): StatusResponse? {
        // Lowercasing with Locale.US keeps the sent type name independent of the device's locale.
        return api.postFeedback(text, type.name.lowercase(Locale.US), orderId)
            .execute()
            ?.body()!!
    }
}
