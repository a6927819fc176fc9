// Stand-in for Yandex AppMetrica 3.x (com.yandex.metrica): YandexMetrica, YandexMetricaConfig, ReporterConfig,
// IReporter. Nothing is sent; activation, sessions and events are kept here for tests to read.
package com.yandex.metrica

import android.app.Activity
import android.app.Application
import android.content.Context

class YandexMetricaConfig private constructor(val apiKey: String, val installedAppCollecting: Boolean?) {

    class Builder internal constructor(private val apiKey: String) {
        private var installedAppCollecting: Boolean? = null

        fun withInstalledAppCollecting(enabled: Boolean) = apply { installedAppCollecting = enabled }
        fun build() = YandexMetricaConfig(apiKey, installedAppCollecting)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

class ReporterConfig private constructor(val apiKey: String) {

    class Builder internal constructor(private val apiKey: String) {
        fun build() = ReporterConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

interface IReporter {
    fun resumeSession()
    fun pauseSession()
    fun reportEvent(eventName: String)
}

/** What a reporter or the main library received: "resume"/"pause" calls, and event names. */
class MetricaRecord internal constructor(val apiKey: String?) : IReporter {
    val sessionCalls = mutableListOf<String>()
    val events = mutableListOf<String>()

    override fun resumeSession() { sessionCalls += "resume" }
    override fun pauseSession() { sessionCalls += "pause" }
    override fun reportEvent(eventName: String) { events += eventName }
}

object YandexMetrica {
    var config: YandexMetricaConfig? = null
        private set
    var activityAutoTracking = false
        private set
    val main = MetricaRecord(null)
    /** Reporters by api key. */
    val reporters = mutableMapOf<String, MetricaRecord>()

    fun activate(context: Context, config: YandexMetricaConfig) { this.config = config }
    /**
     * Only sets the flag and ignores the application, unlike AppMetrica, which registers activity
     * callbacks on it to resume and pause sessions; here main.sessionCalls grows only through
     * explicit resumeSession and pauseSession calls.
     */
    fun enableActivityAutoTracking(application: Application) { activityAutoTracking = true }
    fun resumeSession(activity: Activity?) = main.resumeSession()
    fun pauseSession(activity: Activity?) = main.pauseSession()
    fun reportEvent(eventName: String) = main.reportEvent(eventName)

    fun activateReporter(context: Context, config: ReporterConfig) { getReporter(context, config.apiKey) }

    fun getReporter(context: Context, apiKey: String): IReporter = reporters.getOrPut(apiKey) { MetricaRecord(apiKey) }
}
