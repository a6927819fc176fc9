/*
 * Reports push notifications being received, tapped or swiped as events with category "Push" sent
 * to the shared AnalyticsTracker. Each event is identified by the name of the PushType constant.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent
import com.norneno.data.dto.push.PushType

object PushEvents {

    /**
     * Here the type name is the label. The tap and swipe events below instead put the name into
     * the action string and use "Click" or "Swipe" as the label.
     */
    fun trackPushReceived(pushType: PushType){
        val event = FSEvent.Builder().apply {
            setAction("Received Push")
            setCategory("Push")
            setLabel(pushType.name)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Embedding the name in the action gives each push type its own action value, so tap and swipe
     * events for one type differ only in their label.
     */
    fun trackPushAction(pushType: PushType){
        val event = FSEvent.Builder().apply {
            setAction("Action Push ${pushType.name}")
            setCategory("Push")
            setLabel("Click")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackPushSwipe(pushType: PushType){
        val event = FSEvent.Builder().apply {
            setAction("Action Push ${pushType.name}")
            setCategory("Push")
            setLabel("Swipe")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
