/*
 * Loads a page of feedback, either only the client's own or all of it, then sorts the page by date
 * before returning it.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.FeedBacksResponse
import com.norneno.data.dto.feedback.FeedbackFor
import com.norneno.presentation.feature.feedback.view.FeedbackScope

class FeedbacksCommand (context: Context,
                              private val feedbackScope: FeedbackScope,
                              private val limit : Int,
                              private val lastReceiveId : String?)
    : BaseCommand<FeedBacksResponse>(FeedBacksResponse::class.java, context) {

    /**
     * The scope's string form, the limit and the last id are joined without separators to form the
     * key.
     */
    override fun cacheKey(): String? {
        return "GetFeedBacksCommand_$feedbackScope$limit$lastReceiveId"
    }

    /**
     * Replaces response.data with the feedBacks list sorted ascending by date, with compareValues
     * putting null dates first; a null or empty list leaves the response untouched.
     */
    private fun sortFeedbacks(response : FeedBacksResponse){
        val feedbacks = response.feedBacks
        if (feedbacks == null || feedbacks.isEmpty()) {
            return
        }
        response.data = feedbacks.sortedWith(Comparator { first, second ->
            compareValues(first?.date, second?.date)
        })
    }

    override fun execute() : FeedBacksResponse? {
        val result= api
            .getFeedback(limit, lastReceiveId, cacheTime,
                                    if (feedbackScope === FeedbackScope.FEEDBACK_USER)
                                        FeedbackFor.CLIENT.lowerName
                                        else FeedbackFor.ALL.lowerName)
            .execute()
            ?.body()

        sortFeedbacks(result!!)

        return result
    }
}
