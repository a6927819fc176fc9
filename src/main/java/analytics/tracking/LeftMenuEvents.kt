/*
 * Reports clicks in the left menu as unlabelled events with category "LeftMenu" sent to the shared
 * AnalyticsTracker, one method per menu entry.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object LeftMenuEvents {

    /**
     * The action text alone separates this event from the call-us click.
     */
    fun trackChangeLocationClick() {
        val event = FSEvent.Builder().apply {
            setCategory("LeftMenu")
            setAction("Click Change Location")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackCallUsClick() {
        val event = FSEvent.Builder().apply {
            setCategory("LeftMenu")
            setAction("Click Call Us")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
