/*
 * Image view that loads a URL through Glide and can hold a fixed aspect ratio. loadImage sets the
 * scale type and may crossfade in, the circle variant applies a circle crop instead, and load()
 * forwards to loadImage. setSize stores a ratio that onMeasure applies to the width the parent
 * granted.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Картинка, загружаемая по адресу (Glide)
 */
class WebImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var sizeWidth = 0
    private var sizeHeight = 0

    fun loadImage(url: String?, animate: Boolean = true, scaleType: ScaleType = ScaleType.CENTER_CROP) {
        this.scaleType = scaleType
        Glide.with(this).load(url)
            .apply { if (animate) transition(DrawableTransitionOptions.withCrossFade()) }
            .into(this)
    }

    fun loadImage(url: String?, isCircleTransform: Boolean) {
        // Without the circle crop this falls back to the crossfade and CENTER_CROP defaults.
        if (!isCircleTransform) return loadImage(url)
        Glide.with(this).load(url).transform(CircleCrop()).into(this)
    }

    fun load(url: String?, animate: Boolean) = loadImage(url, animate = animate)

    /** Пропорции картинки: высота следует за шириной как [height] к [width] */
    fun setSize(width: Int, height: Int) {
        sizeWidth = width
        sizeHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (sizeWidth > 0 && sizeHeight > 0) {
            // Width 300 after setSize(4, 3) gives height 300 * 3 / 4 = 225, truncated to an
            // integer; a zero in either size skips this.
            setMeasuredDimension(measuredWidth, measuredWidth * sizeHeight / sizeWidth)
        }
    }
}
