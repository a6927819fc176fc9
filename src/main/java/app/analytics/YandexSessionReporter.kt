/*
 * Drives a separate Yandex Metrica reporter whose API key comes from stored settings or a string
 * resource. initialize activates the reporter and keeps its handle. Resume, pause and event calls
 * go to that reporter only while the initialized flag is set.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import com.norneno.domain.enummaps.CrashReporter
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica

class YandexSessionReporter : AnalyticsTracker {

    private var reporter: IReporter? = null
    private var initialized = false

    override fun initialize(application: Application) {
        var appKey = SettingsPrefs.instance.getAnalyticsSettings()?.yandexKey
        if (appKey.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("yandex_metrica_key", "string", application.packageName)
            appKey = if (id != 0) getStringResource(id) else null
        }
        if (!appKey.isNullOrEmpty()) {
            // Any exception from activating or fetching the reporter is sent to the crash
            // reporter. It leaves this tracker disabled instead of propagating to the caller.
            try {
                val config = ReporterConfig.newConfigBuilder(appKey).build()
                YandexMetrica.activateReporter(application, config)
                reporter = YandexMetrica.getReporter(application, appKey)
                initialized = true
            } catch (e: Exception) {
                CrashReporter.instance.logException(e)
                initialized = false
            }
        }
    }

    override fun onResume(screenName: String, activity: Activity) {
        if (initialized) {
            reporter?.resumeSession()
        }
    }

    override fun onPause(screenName: String, activity: Activity) {
        if (initialized) {
            reporter?.pauseSession()
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        if (initialized) {
            // Only the action name is reported. Category, label and params are not sent.
            reporter?.reportEvent(event.action)
        }
    }
}
