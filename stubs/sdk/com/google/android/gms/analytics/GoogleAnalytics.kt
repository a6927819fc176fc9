// Stand-in for Google Analytics v4 (play-services-analytics): GoogleAnalytics, Tracker, HitBuilders.
// Nothing is sent anywhere; each tracker keeps the hits it was given for tests to read.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    /** The trackers made, in order. */
    val trackers = mutableListOf<Tracker>()

    fun newTracker(trackingId: String) = Tracker(trackingId).also { trackers += it }

    companion object {
        private val instance = GoogleAnalytics()

        fun getInstance(context: Context) = instance
    }
}

class Tracker internal constructor(val trackingId: String) {

    /** The hits sent, with the tracker's own fields (&tid, &cd) added as the real tracker does. */
    val hits = mutableListOf<Map<String, String>>()
    var exceptionReporting = false
        private set
    var advertisingIdCollection = false
        private set
    var autoActivityTracking = false
        private set
    private var screenName: String? = null

    fun enableExceptionReporting(enable: Boolean) { exceptionReporting = enable }
    fun enableAdvertisingIdCollection(enable: Boolean) { advertisingIdCollection = enable }
    fun enableAutoActivityTracking(enable: Boolean) { autoActivityTracking = enable }

    fun setScreenName(screenName: String?) { this.screenName = screenName }

    fun send(params: Map<String, String>) {
        val hit = linkedMapOf("&tid" to trackingId)
        screenName?.let { hit["&cd"] = it }
        hits += hit + params
    }
}

object HitBuilders {

    open class HitBuilder<T : HitBuilder<T>>(type: String) {
        private val params = linkedMapOf("&t" to type)

        @Suppress("UNCHECKED_CAST")
        protected fun set(key: String, value: String?): T {
            if (value != null) params[key] = value
            return this as T
        }

        fun build(): Map<String, String> = LinkedHashMap(params)
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")

    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String?) = set("&ec", category)
        fun setAction(action: String?) = set("&ea", action)
        fun setLabel(label: String?) = set("&el", label)
    }
}
