/*
 * Reports basket actions as FSEvents with category "Basket" sent to the shared AnalyticsTracker:
 * the minimum-sum dialog, the clear-basket dialog and the ways into the basket. The short wrapper
 * functions at the top only forward to the longer-named methods below, so both names send
 * identical events. Variants of one action differ only in their label. Methods that set no label
 * produce an event whose label getter returns an empty string.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object BasketEvents {
    /**
     * Returns the object itself.
     */
    val instance get() = this
    /**
     * Each alias forwards with no extra work; for example, trackClearBasketSuccess sends the same
     * "Success" event as trackIfCleared.
     */
    fun trackMinSumGoToMenu() = trackGoToMenuFromBasketMinSumDialog()
    fun trackMinSumDialogOnly() = trackOnlyMinSumDialogShown()
    fun trackClearBasketSuccess() = trackIfCleared()
    fun trackClearBasketFailure() = trackIfNotCleared()
    fun trackClearBasketDialogShown() = trackOnlyClearShown()

    /**
     * Has no alias above; it sends the min-sum dialog action with the label "Close".
     */
    fun trackMinSumDialogShown(){
        val event = FSEvent.Builder().apply {
            setAction("Showing dialog min sum")
            setCategory("Basket")
            setLabel("Close")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackGoToMenuFromBasketMinSumDialog(){
        val event = FSEvent.Builder().apply {
            setAction("Showing dialog min sum")
            setCategory("Basket")
            setLabel("Go to Menu")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Leaves out the label, so it differs from the two labelled min-sum events only by the missing
     * "label" key.
     */
    fun trackOnlyMinSumDialogShown(){
        val event = FSEvent.Builder().apply {
            setAction("Showing dialog min sum")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * The label records where the click came from: "LeftMenu" here and "MainMenu" in the next
     * method.
     */
    fun trackGoToBasketFromLeftMenu(){
        val event = FSEvent.Builder().apply {
            setAction("Click go to Basket")
            setLabel("LeftMenu")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackGoToBasketFromMainMenu() {
        val event = FSEvent.Builder().apply {
            setAction("Click go to Basket")
            setLabel("MainMenu")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackIfCleared(){
        val event = FSEvent.Builder().apply {
            setAction("Dialog clear Basket")
            setLabel("Success")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Shares the action of trackIfCleared and differs only in the "Failure" label.
     */
    fun trackIfNotCleared(){
        val event = FSEvent.Builder().apply {
            setAction("Dialog clear Basket")
            setLabel("Failure")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Uses its own action string, separate from the "Dialog clear Basket" action shared by the two
     * result events.
     */
    fun trackOnlyClearShown(){
        val event = FSEvent.Builder().apply {
            setAction("Showing dialog clear Basket")
            setCategory("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
