/*
 * Exposes the data payload, a list of OrderFeedback items, as orderFeedbacks.
 */
package app.network.response

import com.norneno.data.dto.feedback.OrderFeedback

class OrderFeedbacksResponse : BaseResponse<List<OrderFeedback>>() {
    val orderFeedbacks: List<OrderFeedback>?
        get() = data
}
