/*
 * Lets the child be dragged along one axis with ViewDragHelper and closes the screen when the
 * child is released past a threshold. A release past backFactor either calls the finish listener
 * at once, or slides the child off the screen, sets closing, and finishes once computeScroll sees
 * the settle end. A shorter release slides it back. The closing and done flags block new drags and
 * keep the listener to one call.
 */
package com.norneno.presentation.base.view.swipeLayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Обёртка, из которой содержимое можно смахнуть пальцем; смахнутое дальше порога закрывает экран
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var dragDirection = DragDirection.VERTICAL
    private var backFactor = 0.5f
    private var enablePullToBack = true
    private var finishImmediately = false
    private var finishListener: (() -> Unit)? = null
    private var swipeBackListener: ((Float, Float) -> Unit)? = null
    private var closing = false
    private var done = false

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = enablePullToBack && !closing && !done

        // Only the chosen axis moves, and never further than one view size either way.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) =
            if (dragDirection == DragDirection.VERTICAL) top.coerceIn(-height, height) else 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            if (dragDirection == DragDirection.HORIZONTAL) left.coerceIn(-width, width) else 0

        // ViewDragHelper only starts a drag along an axis with a non-zero range, so the other axis
        // cannot begin one.
        override fun getViewVerticalDragRange(child: View) = if (dragDirection == DragDirection.VERTICAL) height else 0

        override fun getViewHorizontalDragRange(child: View) = if (dragDirection == DragDirection.HORIZONTAL) width else 0

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val fraction = dragFraction(left, top)
            // Example: backFactor 0.5 and a drag of 30% of the height gives 0.3 and 0.6; the
            // second value reaches 1 at the threshold and stays there.
            swipeBackListener?.invoke(fraction, (fraction / backFactor).coerceAtMost(1f))
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val offset = if (dragDirection == DragDirection.VERTICAL) releasedChild.top else releasedChild.left
            if (dragFraction(releasedChild.left, releasedChild.top) >= backFactor) {
                if (finishImmediately) {
                    finish()
                    return
                }
                val range = if (dragDirection == DragDirection.VERTICAL) height else width
                // The child leaves on the side it was dragged toward.
                val target = if (offset > 0) range else -range
                if (dragDirection == DragDirection.VERTICAL) dragHelper.settleCapturedViewAt(0, target)
                else dragHelper.settleCapturedViewAt(target, 0)
                closing = true
            } else {
                dragHelper.settleCapturedViewAt(0, 0)
            }
            // invalidate starts the computeScroll loop that drives the settle animation.
            invalidate()
        }
    })

    fun setDragDirectMode(direction: DragDirection) {
        dragDirection = direction
    }

    fun setFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    /** Доля высоты (ширины), после которой отпущенное содержимое закрывает экран */
    fun setBackFactor(factor: Float) {
        backFactor = factor.coerceIn(0f, 1f)
    }

    fun setEnableFinishImmediately(immediately: Boolean) {
        finishImmediately = immediately
    }

    /** Слушатель смахивания: доля смещения и она же относительно порога */
    fun setOnSwipeBackListener(listener: (fraction: Float, fractionScreen: Float) -> Unit) {
        swipeBackListener = listener
    }

    fun setEnablePullToBack(enable: Boolean) {
        enablePullToBack = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When pulling is off, touches get normal FrameLayout handling.
        if (!enablePullToBack) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else if (closing) {
            finish()
        }
    }

    private fun finish() {
        // computeScroll keeps reaching here while closing stays set, so this guard is what limits
        // the listener to one call.
        if (done) return
        done = true
        finishListener?.invoke()
    }

    private fun dragFraction(left: Int, top: Int): Float =
        if (dragDirection == DragDirection.VERTICAL) {
            // Distance from the start as a share of the view size: top -400 in a 1000-high view
            // gives 0.4; a zero size gives 0.
            if (height == 0) 0f else abs(top).toFloat() / height
        } else {
            if (width == 0) 0f else abs(left).toFloat() / width
        }
}
