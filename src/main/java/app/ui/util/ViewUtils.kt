/*
 * Visibility helpers: View extensions set VISIBLE or GONE, and the ViewUtils object and the
 * top-level functions forward to them, exposed to Java as showView and hideView.
 */
package app.ui.util

import android.view.View

/**
 * Показ и скрытие видов
 */
object ViewUtils {
    @JvmName("showView")
fun show(view: View) = view.show()

    @JvmName("hideView")
fun hide(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /** Плавно скрывает вид */
    fun fadeOut(view: View) {
        view.animate().alpha(0f).withEndAction {
            view.hide()
            // Restores full opacity once the view is hidden, so a later show() does not leave it
            // transparent.
            view.alpha = 1f
        }.start()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.visible(visible: Boolean) = setVisible(visible)

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

fun View.setWidth(width: Int) {
    // Does nothing when the view has no layout params yet.
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}
