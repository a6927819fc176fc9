/*
 * Reports clicks on the go-to-menu button of empty screens. Both methods send the same category
 * and action and differ only in the label naming the screen, "Basket" or "History".
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object EmptyScreenEvents {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    fun trackGoToMenuFromBasket() {
        val event = FSEvent.Builder().apply {
            setCategory("EmptyScreen")
            setAction("Click go to Menu")
            setLabel("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackGoToMenuFromHistory() {
        val event = FSEvent.Builder().apply {
            setCategory("EmptyScreen")
            setAction("Click go to Menu")
            setLabel("History")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
