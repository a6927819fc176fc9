package com.norneno.domain.request2

import android.content.Context
import app.network.response.StatusResponse
import com.norneno.data.dto.feedback.FeedBackType
import java.util.Locale

class FeedbackCommand (context : Context,
                       private val subject : String,
                       private val type : FeedBackType,
                       private val message : String)
    : BaseCommand<StatusResponse>(StatusResponse::class.java, context) {

    override fun execute(): StatusResponse? {
        return api.postFeedback(subject, type.name.lowercase(Locale.US), message)
            .execute()
            ?.body()!!
    }
}
