/*
 * Exposes the data payload, a list of FeedBack items, as feedBacks.
 */
package app.network.response

import com.norneno.data.dto.feedback.FeedBack

class FeedBacksResponse : BaseResponse<List<FeedBack>>() {
    val feedBacks: List<FeedBack>?
        get() = data
}
