/*
 * Sends one unlabelled event with category "Notification" when the notification list is updated.
 * trackNotificationListUpdate only forwards to trackListUpdated.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object NotificationEvents {
    fun trackNotificationListUpdate() = trackListUpdated()

    fun trackListUpdated(){
        val event = FSEvent.Builder().apply {
            setCategory("Notification")
            setAction("Update notification list")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
