/*
 * Starts a Flurry agent with a key from stored settings or, failing that, from a string resource.
 * From then on it opens a session on each resume, closes it on each pause and logs events. Every
 * call does nothing until initialize has found a non-empty key.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import com.flurry.android.FlurryAgent

class FlurryAnalytics : AnalyticsTracker {

    private var initialized = false

    override fun initialize(application: Application) {
        var appKey = SettingsPrefs.instance.getAnalyticsSettings()?.flurryKey
        if (appKey.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("flurry_key", "string", application.packageName)
            appKey = if (id != 0) getStringResource(id) else null
        }
        if (!appKey.isNullOrEmpty()) {
            FlurryAgent.Builder().build(application, appKey)
            initialized = true
        }
    }

    override fun onResume(screenName: String, activity: Activity) {
        if (initialized) {
            FlurryAgent.onStartSession(activity)
        }
    }

    override fun onPause(screenName: String, activity: Activity) {
        if (initialized) {
            FlurryAgent.onEndSession(activity)
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        if (initialized) {
            // Only the action name is sent. Category, label and params are dropped.
            FlurryAgent.logEvent(event.action)
        }
    }
}
