/*
 * Reports a shortcut click with category "ShortCut", using the given shortcut name unchanged as
 * the label, so each name shows up as its own label value.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object ShortcutEvents {

    fun trackShortcutClick(shortcutName: String){
        val event = FSEvent.Builder().apply {
            setAction("Click shortCut")
            setCategory("ShortCut")
            setLabel(shortcutName)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
