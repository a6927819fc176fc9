// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent). Nothing is sent; the api key, the open
// sessions and the events logged are kept here for tests to read.
package com.flurry.android

import android.content.Context

object FlurryAgent {
    var apiKey: String? = null
        private set
    /** Sessions started and not yet ended. */
    var openSessions = 0
        private set
    val events = mutableListOf<String>()

    class Builder {
        fun build(context: Context, apiKey: String) { FlurryAgent.apiKey = apiKey }
    }

    fun onStartSession(context: Context) { openSessions++ }
    fun onEndSession(context: Context) { if (openSessions > 0) openSessions-- }
    fun logEvent(eventId: String) { events += eventId }
}
