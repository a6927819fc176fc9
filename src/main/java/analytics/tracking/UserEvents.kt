/*
 * Sends one unlabelled event with category "User" and action "Registered" to the shared
 * AnalyticsTracker when a registration is reported.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object UserEvents {

    fun trackRegistered(){
        val event = FSEvent.Builder().apply {
            setAction("Registered")
            setCategory("User")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
