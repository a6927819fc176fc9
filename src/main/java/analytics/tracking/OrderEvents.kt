/*
 * Reports the ordering flow as events with category "Order" sent to the shared AnalyticsTracker:
 * payment clicks, order results, delivery mode, payment choice and history actions. Result events
 * share one action and payment-click events share another, and each varies by label. The other
 * methods each use their own action. Only a successful order carries a "price" entry.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object OrderEvents {
    /**
     * Returns the object itself.
     */
    val instance get() = this


    fun trackOrderFailure() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Finish request order")
            setLabel("Failure")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Stores the given price under "price". The failure event has the same action but no price.
     */
    fun trackOrderSuccess(price: Double) {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Finish request order")
            setLabel("Success")
            putParam("price", price)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }


    /**
     * Cash, online and Google Pay clicks share the action "Click ordering" and differ only in
     * their label.
     */
    fun trackCashOrderClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Click ordering")
            setLabel("Cash")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackOnlineOrderClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Click ordering")
            setLabel("Online")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackGooglePayClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Click ordering")
            setLabel("Google Pay")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * History update, repeat and re-send events set no label, so each is identified by its action
     * alone.
     */
    fun trackHistoryUpdate() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Update history")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackRepeatOrderClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Click in repeat order")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackResendClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Click in re-send")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * The flag picks the action and no label is set. isPickup = true sends "Select Pickup Mode";
     * false sends "Select Delivery Mode".
     */
    fun trackDeliveryModeSelected(isPickup: Boolean) {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            if (isPickup) setAction("Select Pickup Mode")
            else setAction("Select Delivery Mode")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * The payment string goes into the label as given. An empty string reads back through the
     * label getter the same as no label at all.
     */
    fun trackChosenPayment(payment: String) {
        val event = FSEvent.Builder().apply {
            setCategory("Order")
            setAction("Chosen Payment")
            setLabel(payment)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
