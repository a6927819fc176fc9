/*
 * Reports screen views and events to a Google Analytics tracker whose key comes from stored
 * settings or a string resource. The tracker stays null when no key resolves, so the safe calls in
 * the other methods do nothing instead of failing.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GoogleAnalyticsTracker : AnalyticsTracker {

    private var tracker: Tracker? = null

    override fun initialize(application: Application) {
        var appKey: String? = SettingsPrefs.instance.getAnalyticsSettings()?.googleKey
        if (appKey.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("google_analytics_key", "string", application.packageName)
            appKey = if (id != 0) getStringResource(id) else null
        }

        // The GoogleAnalytics instance is fetched even when no key is found, but a tracker is
        // created only from a non-empty key.
        val instance = GoogleAnalytics.getInstance(application)
        if (!appKey.isNullOrEmpty()) {
            tracker = instance.newTracker(appKey)
            tracker?.enableExceptionReporting(true)
        }
    }

    override fun onResume(screenName: String, activity: Activity) {
        // The screen name is set on the tracker before the screen view hit is built, so the hit
        // carries that name.
        tracker?.setScreenName(screenName)
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun onPause(screenName: String, activity: Activity) {
    }

    override fun trackEvent(event: AnalyticsEvent) {
        val builder = HitBuilders.EventBuilder()
        builder.setCategory(event.category)
        builder.setAction(event.action)
        builder.setLabel(event.label)
        tracker?.send(builder.build())
    }
}
