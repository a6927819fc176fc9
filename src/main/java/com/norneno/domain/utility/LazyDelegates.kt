/*
 * Creates a SynchronizedLazyProperty delegate, with the lock optional.
 */
package com.norneno.domain.utility

fun <T : Any> synchronizedLazy(lock: Any? = null, initializer: () -> T) =
        SynchronizedLazyProperty<T>(initializer, lock)
