/*
 * Contract for one analytics backend: initialize it once with the application, then report screen
 * resumes, pauses and events to it.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent

interface AnalyticsTracker {

    fun initialize(app: Application)

    fun onResume(screenName: String, activity: Activity)

    fun onPause(screenName: String, activity: Activity)

    fun trackEvent(event: AnalyticsEvent)
}
