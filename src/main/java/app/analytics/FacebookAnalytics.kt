/*
 * Forwards events to the Facebook SDK after resolving an app id and an app name, taking each from
 * stored settings or, failing that, from a string resource. initialize configures the SDK and
 * creates the logger only when an id is found, and it sets the flag that every other call checks.
 * trackEvent maps a few fixed action strings to Facebook's standard events. It passes every other
 * action through with its label and category in a bundle.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import analytics.event.FSEvent as AnalyticsEvent
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

class FacebookAnalytics : AnalyticsTracker {

    private var appEventsLogger: AppEventsLogger? = null
    private var initialized: Boolean = false

    override fun initialize(application: Application) {
        var appId = SettingsPrefs.instance.getAnalyticsSettings()?.facebook?.id
        var appName = SettingsPrefs.instance.getAnalyticsSettings()?.facebook?.name
        if (appId.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("facebook_app_id", "string", application.packageName)
            appId = if (id != 0) getStringResource(id) else null
        }
        if (appName.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("facebook_app_name", "string", application.packageName)
            appName = if (id != 0) getStringResource(id) else null
        }
        // A missing name does not block setup, because only the id is required. The name is
        // applied only when one resolved.
        if (!appId.isNullOrEmpty()) {
            initialized = true
            FacebookSdk.setApplicationId(appId)
            if (appName != null) {
                FacebookSdk.setApplicationName(appName)
            }
            FacebookSdk.sdkInitialize(application)

            AppEventsLogger.activateApp(application)
            appEventsLogger = AppEventsLogger.newLogger(application)
        }
    }

    override fun onResume(screenName: String, activity: Activity) {
        if (initialized) {
            appEventsLogger?.logEvent("Screen $screenName")
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        if (!initialized) return
        val bundle = Bundle()

        when {
            event.action == "Click add Item Food" -> {
                // The price must be stored as a Double. Any other type, such as an Int, or a
                // missing entry is logged as 0.0.
                val price = event.params["price"] as? Double ?: 0.0
                appEventsLogger?.logEvent("fb_mobile_add_to_cart", price)
            }
            event.action == "Add to Favorite" -> {
                val price = event.params["price"] as? Double ?: 0.0
                appEventsLogger?.logEvent("fb_mobile_add_to_wishlist", price)
            }
            // Only a successful order finish counts as a purchase. A finish with any other label
            // falls through to the generic branch below.
            event.action == "Finish request order" && event.label == "Success" -> {
                val price = event.params["price"] as? Double ?: 0.0
                val country = LocationPreferences.instance.country
                // Uses the saved country's currency code and falls back to "RUB" when no country
                // or code is stored. Currency.getInstance throws on codes it does not know.
                val currency = Currency.getInstance(country?.currency?.code ?: "RUB")
                appEventsLogger?.logPurchase(BigDecimal.valueOf(price), currency)
            }
            event.action == "Registered" -> {
                appEventsLogger?.logEvent("fb_mobile_complete_registration")
            }
            else -> {
                if (event.label.isNotEmpty()) {
                    bundle.putString("label", event.label)
                }
                if (event.category.isNotEmpty()) {
                    bundle.putString("category", event.category)
                }
                appEventsLogger?.logEvent(event.action, bundle)
            }
        }
    }

    override fun onPause(screenName: String, activity: Activity) {
    }
}
