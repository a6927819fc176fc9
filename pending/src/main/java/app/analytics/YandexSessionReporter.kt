package app.analytics

import android.app.Activity
import android.app.Application
import app.core.analytics.event.AnalyticsEvent
import app.prefs.SettingsPrefs
import app.core.util.getStringResource
import com.norneno.domain.enummaps.CrashReporter
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica

class YandexSessionReporter : AnalyticsTracker {

    // Never assigned, so the session and event calls below have no effect
    private var reporter: IReporter? = null
    private var initialized = false

    override fun initialize(application: Application) {
        var appKey = SettingsPrefs.instance.analyticsSettings?.yandexKey
        if (appKey.isNullOrEmpty()) {
            val id = application.resources.getIdentifier("yandex_metrica_key", "string", application.packageName)
            appKey = if (id != 0) getStringResource(id) else null
        }
        if (!appKey.isNullOrEmpty()) {
            try {
                val config = ReporterConfig.newConfigBuilder(appKey).build()
                YandexMetrica.activateReporter(application, config)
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

    override fun trackEvent2(event: AnalyticsEvent) {
        if (initialized) {
            reporter?.reportEvent(event.action)
        }
    }
}
