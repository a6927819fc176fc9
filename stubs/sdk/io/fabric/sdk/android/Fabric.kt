// Stand-in for the Fabric SDK (io.fabric.sdk.android): Builder, kits, Fabric.with.
package io.fabric.sdk.android

import android.content.Context

/** A Fabric kit (Crashlytics is one). */
abstract class Kit

class Fabric private constructor(val kits: List<Kit>, val appIdentifier: String?) {

    class Builder(context: Context) {
        private val kits = mutableListOf<Kit>()
        private var appIdentifier: String? = null

        fun kits(vararg kits: Kit) = apply { this.kits += kits }
        fun appIdentifier(appIdentifier: String) = apply { this.appIdentifier = appIdentifier }
        fun build() = Fabric(kits.toList(), appIdentifier)
    }

    companion object {
        private var singleton: Fabric? = null

        /** The first call wins, as in the real SDK. */
        @Synchronized
        fun with(fabric: Fabric): Fabric = singleton ?: fabric.also { singleton = it }

        /**
         * Gives null before Fabric.with has run. The real Fabric.getKit throws
         * IllegalStateException when Fabric is not initialized.
         */
        @Synchronized
        fun <T : Kit> getKit(type: Class<T>): T? = singleton?.kits?.firstOrNull { type.isInstance(it) }?.let(type::cast)
    }
}
