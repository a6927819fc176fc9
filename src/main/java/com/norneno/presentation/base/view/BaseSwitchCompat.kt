/*
 * After inflation from XML, this switch tints its thumb, track and ripple: grey when unchecked,
 * the app's default color when checked. Instances created in code don't go through onFinishInflate
 * and keep the stock look. The variant starts as PRIMARY; NONE would leave the drawables
 * untouched.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.util.getColorSafe
import app.ui.util.getDefaultColor
import by.NorneNo.ZhodinoSushiFresh.R

class BaseSwitchCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    enum class Variant {
        PRIMARY, NONE
    }

    private var variant: Variant = Variant.PRIMARY

    /**
     * This must stay above the color arrays, whose initializers read grey.
     */
    private val greyLazy = lazy { getColorSafe(context, R.color.grey_light, false) }

    /**
     * Entries pair by index with the color arrays. ColorStateList takes the first matching state
     * set, so unchecked maps to grey and checked to the default color.
     */
    private var states = arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    )

    private var thumbColors = intArrayOf(
        grey,
        getDefaultColor(context)
    )

    private var trackColors = intArrayOf(
        grey,
        getDefaultColor(context)
    )

    /**
     * The empty state set matches anything, so enabled-and-checked gets the default color and
     * every other state gets grey, both at alpha 120 of 255.
     */
    private var rippleStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
        intArrayOf()
    )

    private var rippleColors = intArrayOf(
        ColorUtils.setAlphaComponent(getDefaultColor(context), 120),
        ColorUtils.setAlphaComponent(grey, 120)
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        when (variant) {
            Variant.PRIMARY -> {
                thumbDrawable?.let { DrawableCompat.setTintList(DrawableCompat.wrap(it), ColorStateList(states, thumbColors)) }
                trackDrawable?.let { it ->
                    DrawableCompat.setTintList(DrawableCompat.wrap(it), ColorStateList(states, trackColors))
                    it.alpha = 100
                }
                // Only a RippleDrawable background is recolored; any other background stays as it
                // is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (background as? RippleDrawable)?.setColor(ColorStateList(rippleStates, rippleColors))
                }
            }
            Variant.NONE -> {
            }
        }
    }
    private val grey: Int
        @ColorInt get() {
            return greyLazy.value
        }
}
