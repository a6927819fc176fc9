/*
 * A read-write delegate that computes its value once, on first read, using double-checked locking.
 * A value set before the first read means the initializer never runs.
 */
package com.norneno.domain.utility

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SynchronizedLazyProperty<T : Any?>(private var initializer: (() -> T)?, lock: Any?) :
    ReadWriteProperty<Any?, T> {

    /**
     * The field is volatile so the lock-free fast path sees a fully published value. The sentinel
     * lets null be a valid cached value.
     */
    @Volatile
    private var _value: Any? = UninitializedValue

    /**
     * With no lock given, the delegate locks on itself.
     */
    private val lock = lock ?: this

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val _v1 = _value
        if (_v1 !== UninitializedValue) {
            return _v1 as T
        }

        return synchronized(lock) {
            val _v2 = _value
            if (_v2 !== UninitializedValue) {
                _v2 as T
            } else {
                val typedValue = initializer!!()
                _value = typedValue
                // The initializer is dropped after its one run, which releases anything it
                // captured.
                initializer = null
                typedValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(lock) {
            _value = value
        }
    }
}
