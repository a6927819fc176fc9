// Stand-in for the AppsFlyer SDK 4.x (com.appsflyer.AppsFlyerLib). Nothing is sent; the dev key and the
// events tracked are kept here for tests to read.
package com.appsflyer

import android.app.Application
import android.content.Context

class AppsFlyerLib private constructor() {

    class Event internal constructor(val name: String, val values: Map<String, Any>?)

    var devKey: String? = null
        private set
    val events = mutableListOf<Event>()

    /**
     * Only stores the key; application is ignored.
     */
    fun startTracking(application: Application, key: String) { devKey = key }

    fun trackEvent(context: Context?, eventName: String, eventValues: Map<String, Any>?) {
        events += Event(eventName, eventValues?.toMap())
    }

    companion object {
        private val instance = AppsFlyerLib()

        fun getInstance() = instance
    }
}
