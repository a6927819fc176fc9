/*
 * Reports feedback actions as unlabelled events with category "FeedBack" sent to the shared
 * AnalyticsTracker: opening the editor, sending, the send result and list refreshes. Success and
 * failure are told apart by the action string, not by a label.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object FeedbackEvents {
    /**
     * These aliases forward unchanged, so trackSendFeedbackFailure and trackFeedbackFailure send
     * the same event.
     */
    fun trackSendFeedbackFailure() = trackFeedbackFailure()
    fun trackSendFeedbackSuccess() = trackFeedbackSuccess()

    fun trackWriteFeedbackClick() {
        val event = FSEvent.Builder().apply {
            setAction("Click write feedback")
            setCategory("FeedBack")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackFeedbackFailure() {
        val event = FSEvent.Builder().apply {
            setAction("Failure send feedback")
            setCategory("FeedBack")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackFeedbackSuccess() {
        val event = FSEvent.Builder().apply {
            setAction("Success send feedback")
            setCategory("FeedBack")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Reports the send click itself, separate from the later success or failure event.
     */
    fun trackSendFeedbackClick() {
        val event = FSEvent.Builder().apply {
            setAction("Click send feedback")
            setCategory("FeedBack")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Has no alias, and its action string differs from the bonus and notification list updates
     * only in wording; the category tells them apart.
     */
    fun trackListUpdated(){
        val event = FSEvent.Builder().apply {
            setAction("Update list feedback")
            setCategory("FeedBack")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
