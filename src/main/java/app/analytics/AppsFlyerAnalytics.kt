/*
 * Sends events to AppsFlyer once initialize has found a key, looking first in the stored analytics
 * settings and then in a string resource. initialize stores the application context and sets the
 * tracking flag that trackEvent checks. The screen lifecycle calls do nothing here.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import analytics.event.FSEvent as AnalyticsEvent
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import com.appsflyer.AppsFlyerLib

class AppsFlyerAnalytics : AnalyticsTracker {

    private var context: Context? = null
    private var tracking: Boolean = false

    private val appsFlyer: AppsFlyerLib
        get() = AppsFlyerLib.getInstance()

    override fun initialize(app: Application) {
        this.context = app

        // An empty stored key counts as missing. getIdentifier returns 0 when no string resource
        // has that name, which leaves the key null.
        var key = SettingsPrefs.instance.getAnalyticsSettings()?.appsFlyerKey
        if (key.isNullOrEmpty()) {
            val id = app.resources.getIdentifier("apps_flyer_key", "string", app.packageName)
            key = if (id != 0) getStringResource(id) else null
        }
        if (!key.isNullOrEmpty()) {
            appsFlyer.startTracking(app, key)
            tracking = true
        }
    }

    override fun onResume(screenName: String, activity: Activity) {
    }

    override fun onPause(screenName: String, activity: Activity) {
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Until initialize has started tracking, context is still null, so events are dropped
        // here.
        if (!tracking) return

        val map = mutableMapOf<String, Any>()
        if (event.category.isNotEmpty()) {
            map["category"] = event.category
        }
        if (event.label.isNotEmpty()) {
            map["label"] = event.label
        }
        appsFlyer.trackEvent(context, event.action, map)
    }
}
