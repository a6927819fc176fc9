/*
 * A delegate that holds its value only through a WeakReference, so the value can be
 * garbage-collected. Reads return null if nothing was set or the value has been collected.
 */
package com.norneno.domain.utility

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakReferenceProperty<T : Any?>(value: T? = null) : ReadWriteProperty<Any?, T> {
    /**
     * Null is stored as no reference at all, not as a WeakReference to null.
     */
    private var reference: WeakReference<T>? = value?.let { WeakReference<T>(it) }

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return reference?.get() as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = value?.let { WeakReference<T>(it) }
    }
}
