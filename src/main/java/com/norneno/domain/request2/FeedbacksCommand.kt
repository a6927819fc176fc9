package com.norneno.domain.request2

import android.content.Context
import app.network.response.FeedBacksResponse
import com.norneno.data.dto.feedback.FeedbackFor
import com.norneno.presentation.feature.feedback.view.FeedbackScope

class FeedbacksCommand (context: Context,
                              private val feedbackScope: FeedbackScope,
                              private val id : Int,
                              private val itemTag : String?)
    : BaseCommand<FeedBacksResponse>(FeedBacksResponse::class.java, context) {

    override fun cacheKey(): String? {
        return "GetFeedBacksCommand_$feedbackScope$id$itemTag"
    }

    private fun sortFeedbacks(response : FeedBacksResponse){
        val feedbacks = response.feedBacks
        if (feedbacks == null || feedbacks.isEmpty()) {
            return
        }
        response.data = feedbacks.sortedWith(Comparator { p0, p1 ->
            compareValues(p0?.date, p1?.date)
        })
    }

    override fun execute() : FeedBacksResponse? {
        val result= api
            .getFeedback(id, itemTag, cacheTime,
                                    if (feedbackScope === FeedbackScope.FEEDBACK_USER)
                                        FeedbackFor.CLIENT.lowerName
                                        else FeedbackFor.ALL.lowerName)
            .execute()
            ?.body()

        sortFeedbacks(result!!)

        return result
    }
}
