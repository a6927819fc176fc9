/*
 * Forwards analytics calls to a fixed list of tracking modules, behind one shared instance that
 * implements the same interface itself. The constructor fills the list once, and every setup,
 * screen and event call is passed to each module in list order. Callers reach the instance through
 * getInstance, which creates it on first use. Only initialize guards each module against
 * exceptions; the other calls let a failure stop the loop.
 */
package analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent
import app.analytics.AppsFlyerAnalytics
import app.analytics.FacebookAnalytics
import app.analytics.FlurryAnalytics
import app.analytics.GoogleAnalyticsTracker
import app.analytics.GoogleTrackerAnalytics
import app.analytics.AnalyticsTracker as LibraryAnalytics
import app.analytics.YandexMetricaTracker
import app.analytics.YandexSessionReporter
import com.norneno.domain.enummaps.CrashReporter

class AnalyticsTracker private constructor() : LibraryAnalytics {

    /**
     * Filled only in init and never changed afterwards, so the order of the add calls is the
     * dispatch order for every call.
     */
    private val modules = mutableListOf<LibraryAnalytics>()

    init {
        modules.add(GoogleTrackerAnalytics())
        modules.add(YandexMetricaTracker())
        modules.add(GoogleAnalyticsTracker())
        modules.add(YandexSessionReporter())
        modules.add(AppsFlyerAnalytics())
        modules.add(FacebookAnalytics())
        modules.add(FlurryAnalytics())
    }

    /**
     * Each module is initialized inside its own try. An Exception from one module goes to
     * CrashReporter.logException, and the remaining modules are still initialized.
     */
    public override fun initialize(application: Application) {
        for (module in modules) {
            try {
                module.initialize(application)
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * No exception handling here: if a module throws, the modules after it in the list are skipped
     * for this call and the exception reaches the caller. onPause and trackEvent below behave the
     * same way.
     */
    public override fun onResume(screen: String, activity: Activity) {
        for (module in modules) {
            module.onResume(screen, activity)
        }
    }

    public override fun onPause(screen: String, activity: Activity) {
        for (module in modules) {
            module.onPause(screen, activity)
        }
    }

    /**
     * The same FSEvent object is handed to every module in turn.
     */
    public override fun trackEvent(event: FSEvent) {
        for (module in modules) {
            module.trackEvent(event)
        }
    }

    companion object {

        private var instance: AnalyticsTracker? = null

        /**
         * Creates the instance lazily on the first call and returns that same object on every
         * later call.
         */
        fun getInstance(): AnalyticsTracker {
            if (instance == null) instance = AnalyticsTracker()
            return instance as AnalyticsTracker
        }
    }
}
