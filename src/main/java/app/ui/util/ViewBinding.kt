/*
 * Lazy view lookups: each delegate calls findViewById only on first access and casts the result
 * unchecked to T, so a wrong id or type shows up only where the value is used.
 */
package app.ui.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Ленивый поиск дочерних видов по id
 */
@Suppress("UNCHECKED_CAST")
fun <T> View.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/**
 * LazyThreadSafetyMode.NONE takes no lock, so these delegates must be read from a single thread.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

fun <T> View.lazyFindView(@IdRes id: Int): Lazy<T> = bindView(id)

@JvmName("lazyFindViewIn")
fun <T> lazyFindView(view: View, @IdRes id: Int): Lazy<T> = view.bindView(id)

fun <T> Activity.findViewLazy(@IdRes id: Int): Lazy<T> = bindView(id)

fun <T> Activity.lazyView(@IdRes id: Int): Lazy<T> = bindView(id)
