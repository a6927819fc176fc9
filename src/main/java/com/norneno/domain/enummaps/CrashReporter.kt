/*
 * Thin wrapper that forwards exceptions, log messages, the user id and two app-info keys to
 * Crashlytics.
 */
package com.norneno.domain.enummaps

import com.crashlytics.android.Crashlytics

object CrashReporter {
    /**
     * Returns the object itself, so callers that go through instance reach the same singleton.
     */
    val instance get() = this

    fun logException(e: Throwable) = Crashlytics.logException(e)

    fun setUserId(userId: String) = Crashlytics.setUserIdentifier(userId)

    fun log(message: String) {
        Crashlytics.log(message)
    }

    fun setAppInfo(appName: String, country: String) {
        Crashlytics.setString("AppName", appName)
        Crashlytics.setString("Country", country)
    }
}
