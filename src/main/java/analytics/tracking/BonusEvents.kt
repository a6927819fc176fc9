/*
 * Sends one unlabelled event with category "Bonus" to the shared AnalyticsTracker when the bonuses
 * list is reported as updated.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object BonusEvents {

    fun trackListUpdated(){
        val event = FSEvent.Builder().apply {
            setAction("Update bonuses list")
            setCategory("Bonus")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
