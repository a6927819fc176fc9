/*
 * Zoomable, pannable image view driven by three matrices: baseMatrix fits the drawable into the
 * view, zoomMatrix holds the user's zoom and pan, and drawMatrix is their product set as
 * imageMatrix. Pinches and double taps go through zoomBy, and drags pan zoomMatrix directly. Every
 * change passes through applyMatrix, which corrects the edges. A new drawable or view size
 * rebuilds the fit and clears zoom.
 */
package com.norneno.presentation.base.view.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Картинка, которую можно увеличивать щипком или двойным нажатием и двигать пальцем
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val rect = RectF()

    private var photoTapListener: OnPhotoTapListener? = null
    private var outsidePhotoTapListener: OnOutsidePhotoTapListener? = null
    private var scaleChangeListener: OnScaleChangeListener? = null

    /** Текущий масштаб относительно вписанной картинки */
    val scale: Float
        get() {
            val values = FloatArray(9)
            zoomMatrix.getValues(values)
            return values[Matrix.MSCALE_X]
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val bounds = displayRect()
            if (bounds != null && bounds.contains(e.x, e.y)) {
                // Example: a tap at x 250 on an image shown from 50 to 450 gives (250 - 50) / 400
                // = 0.5.
                photoTapListener?.onPhotoTap(this@PhotoView, (e.x - bounds.left) / bounds.width(), (e.y - bounds.top) / bounds.height())
            } else {
                outsidePhotoTapListener?.onOutsidePhotoTap(this@PhotoView)
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Below 2 it zooms to 2, otherwise back to 1: at scale 1.5 the factor is 2 / 1.5 ≈
            // 1.33, and at 2.5 it is 1 / 2.5 = 0.4.
            val target = if (scale < MID_SCALE) MID_SCALE else MIN_SCALE
            zoomBy(target / scale, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Panning is off at the fitted scale, so the gesture is not consumed.
            if (scale <= MIN_SCALE) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    /** Поля готовы: конструктор ImageView может поставить картинку раньше */
    private var ready = false

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        photoTapListener = listener
    }

    fun setOnOutsidePhotoTapListener(listener: OnOutsidePhotoTapListener?) {
        outsidePhotoTapListener = listener
    }

    fun setOnScaleChangeListener(listener: OnScaleChangeListener?) {
        scaleChangeListener = listener
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) resetMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, or with several fingers down, the parent is asked not to intercept, so a
        // scrolling container does not take the gesture; at scale 1 with one finger it may.
        parent?.requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.pointerCount > 1)
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // The new total scale is clamped to 1..3 and turned back into a step: at 2.5 with factor
        // 2, 5 clamps to 3 and the step is 1.2.
        val delta = (scale * factor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
        zoomMatrix.postScale(delta, delta, focusX, focusY)
        applyMatrix()
        scaleChangeListener?.onScaleChange(scale, focusX, focusY, delta)
    }

    /** Вписывает картинку в вид по центру и сбрасывает увеличение */
    private fun resetMatrix() {
        val drawable = drawable ?: return
        // Needs a laid-out view and a drawable with a real size; drawables such as colors report
        // -1 and are left as they are.
        if (width == 0 || height == 0 || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        // CENTER keeps the aspect ratio: a 1000x500 image in a 400x400 view becomes 400x200 with
        // its top at 100.
        baseMatrix.setRectToRect(
            RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoomMatrix.reset()
        applyMatrix()
    }

    /** Не даёт увести картинку за края вида */
    private fun applyMatrix() {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(zoomMatrix)
        val bounds = displayRect(drawMatrix)
        if (bounds != null) {
            val dx = when {
                // An axis narrower than the view is centered, and a wider one is pulled back when
                // it leaves a gap at either edge. Example: view width 400 and an image 800 wide at
                // left 50 gives dx -50.
                bounds.width() <= width -> (width - bounds.width()) / 2 - bounds.left
                bounds.left > 0 -> -bounds.left
                bounds.right < width -> width - bounds.right
                else -> 0f
            }
            val dy = when {
                bounds.height() <= height -> (height - bounds.height()) / 2 - bounds.top
                bounds.top > 0 -> -bounds.top
                bounds.bottom < height -> height - bounds.bottom
                else -> 0f
            }
            // The correction goes into zoomMatrix too, so the next gesture starts from the
            // corrected position.
            zoomMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
        }
        imageMatrix = drawMatrix
    }

    /**
     * Returns the shared rect, which the next call overwrites, so use it before calling again.
     */
    private fun displayRect(matrix: Matrix = drawMatrix): RectF? {
        val drawable = drawable ?: return null
        rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        matrix.mapRect(rect)
        return rect
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MID_SCALE = 2f
        const val MAX_SCALE = 3f
    }
}
