/*
 * Sends one unlabelled event with category "Sale" and action "Click in Sale" to the shared
 * AnalyticsTracker when a sale is clicked.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object SaleEvents {

    fun trackSaleClick() {
        val event = FSEvent.Builder().apply {
            setAction("Click in Sale")
            setCategory("Sale")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
