/*
 * Activates the Yandex Metrica SDK with a fixed API key literal and enables installed-app
 * collecting and automatic activity tracking. After that it passes resumes, pauses and events on
 * to the SDK. No state is kept here, so each call goes straight to the static YandexMetrica API.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import analytics.event.FSEvent as AnalyticsEvent
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class YandexMetricaTracker : AnalyticsTracker {
    override fun initialize(application: Application) {
        val key = "YANDEX_METRICA_API_KEY"
        val metrica = YandexMetricaConfig.newConfigBuilder(key)
        metrica.withInstalledAppCollecting(true)
        YandexMetrica.activate(application, metrica.build())
        YandexMetrica.enableActivityAutoTracking(application)
    }

    override fun onResume(screenName: String, activity: Activity) {
        YandexMetrica.resumeSession(activity)
    }

    override fun onPause(screenName: String, activity: Activity) {
        YandexMetrica.pauseSession(activity)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        YandexMetrica.reportEvent(event.action)
    }
}
