/*
 * Frame layout with a rounded background in the theme's window background color and an elevation
 * shadow. The shadow follows the rounded corners because a view's default outline comes from its
 * background drawable.
 */
package com.norneno.presentation.base.view.shadowRoundedView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Карточка со скруглёнными углами и тенью
 */
open class ShadowRoundedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        background = GradientDrawable().apply {
            setColor(context.getThemeColor(R.attr.colorWindowBackground))
            cornerRadius = context.resources.getDimension(R.dimen.main_radius)
        }
        elevation = context.resources.getDimension(R.dimen.padding_little)
    }
}
