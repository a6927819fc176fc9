/*
 * Reports screen views and events to a Google Analytics tracker built from a fixed tracking id
 * literal. Unlike the settings-driven variant, it has no flag and no null check, so initialize
 * must run before any other call.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GoogleTrackerAnalytics : AnalyticsTracker {

    /**
     * Reading this lateinit field before initialize assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracker: Tracker

    override fun initialize(application: Application) {
        val appKey = "GA_TRACKING_ID"

        val instance = GoogleAnalytics.getInstance(application)
        tracker = instance.newTracker(appKey)
        tracker.enableExceptionReporting(true)
    }

    override fun onResume(screenName: String, activity: Activity) {
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun onPause(screenName: String, activity: Activity) {
    }

    override fun trackEvent(event: AnalyticsEvent) {
        val builder = HitBuilders.EventBuilder()
        builder.setCategory(event.category)
        builder.setAction(event.action)
        builder.setLabel(event.label)
        // Category, action and label are sent as given, including empty strings.
        tracker.send(builder.build())
    }
}
