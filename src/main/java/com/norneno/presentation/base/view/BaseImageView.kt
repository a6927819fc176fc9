/*
 * Image view that tints its drawable by multiplying it with a color. The color is the iconColor
 * attribute when set, otherwise the theme's colorIcon. setImageColor can re-tint later with the
 * same mode.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.getColorSafe
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R

open class BaseImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This must be declared before init because initializers run in order. The theme lookup only
     * happens when the fallback is actually needed.
     */
    private val greyColorLazy = lazy { getThemeColor(context, R.attr.colorIcon) }

    init {
        val color: Int
        if (attrs == null) {
            color = greyColor
        } else {
            val array = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BaseImageView,
                0,
                0
            )
            color = try {
                val colorResId = array.getResourceId(R.styleable.BaseImageView_iconColor, 0)
                if (colorResId != 0) {
                    getColorSafe(context, colorResId, false)
                } else {
                    greyColor
                }
            } finally {
                array.recycle()
            }
        }
        setImageColor(color)
    }

    fun setImageColor(@ColorInt color: Int) {
        // MULTIPLY scales each channel, so white parts of the icon take the full tint color and
        // black stays black.
        setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    private val greyColor: Int
        @ColorInt get() {
            return greyColorLazy.value
        }
}
