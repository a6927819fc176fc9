/*
 * A global layout listener on the decor view sets the view's height so its bottom meets the bottom
 * of the window's visible frame, for example above an open keyboard. start and stop add and remove
 * that one listener. Only a positive height that differs from the last one set triggers a new
 * layout.
 */
package com.norneno.presentation.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Пока запущен, ужимает [view] до видимой части окна, чтобы клавиатура не закрывала страницу
 */
class LoadingController(private val activity: Activity, private val view: View) {

    private val frame = Rect()
    private var visibleHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        // For example, a frame bottom of 1200 with the view's top at 300 gives a height of 900.
        val height = frame.bottom - location[1]
        if (height > 0 && height != visibleHeight) {
            visibleHeight = height
            view.layoutParams?.let {
                it.height = height
                view.requestLayout()
            }
        }
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
