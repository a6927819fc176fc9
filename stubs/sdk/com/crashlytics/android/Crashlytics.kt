// Stand-in for Crashlytics 2.x (Fabric kit). Nothing is uploaded: what is logged is kept here for tests to read.
package com.crashlytics.android

import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    val exceptions = mutableListOf<Throwable>()
    val logs = mutableListOf<String>()
    val strings = mutableMapOf<String, String?>()
    var userIdentifier: String? = null
        private set

    companion object {
        /** The kit given to Fabric.with; like the real one, fails before Fabric is set up with it. */
        fun getInstance(): Crashlytics = checkNotNull(Fabric.getKit(Crashlytics::class.java)) {
            "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()"
        }

        fun logException(throwable: Throwable) { getInstance().exceptions += throwable }
        fun log(message: String) { getInstance().logs += message }
        fun setUserIdentifier(identifier: String?) { getInstance().userIdentifier = identifier }
        fun setString(key: String, value: String?) { getInstance().strings[key] = value }
    }
}
