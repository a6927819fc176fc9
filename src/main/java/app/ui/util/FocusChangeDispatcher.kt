/*
 * Passes one focus-change callback on to several registered listeners in list order; invokeAtStart
 * places a listener ahead of all earlier ones.
 */
package app.ui.util

import android.view.View
import android.view.View.OnFocusChangeListener

class FocusChangeDispatcher: OnFocusChangeListener {

    private val listeners = ArrayList<OnFocusChangeListener>()

    fun addListener(listener: OnFocusChangeListener, invokeAtStart: Boolean) {
        if (invokeAtStart) {
            listeners.add(0, listener)
        } else {
            listeners.add(listener)
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        listeners.forEach {
            it.onFocusChange(view, hasFocus)
        }
    }
}
