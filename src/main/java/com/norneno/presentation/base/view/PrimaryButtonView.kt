/*
 * A centred row of a title and a price, on a rounded background in the default colour, with text
 * in the theme's button text colour. The title can come from android:text in XML, and the price
 * stays hidden until setButton is called.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.formatWithSecondaryUnit
import app.ui.util.getDefaultColor
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Главная кнопка экрана цвета заведения: надпись и, если задана, сумма
 */
class PrimaryButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val priceView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        background = GradientDrawable().apply {
            setColor(context.getDefaultColor())
            cornerRadius = context.resources.getDimension(R.dimen.main_radius)
        }
        val textColor = context.getThemeColor(R.attr.colorButtonText)
        titleView.setTextColor(textColor)
        priceView.setTextColor(textColor)
        val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_big)
        setPadding(padding, padding, padding, padding)
        // Reads only android:text from the layout's attributes; the typed array must be recycled
        // after use.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            titleView.text = getText(0)
            recycle()
        }
        addView(titleView)
        addView(priceView)
        // No shown method hides the price again once setButton has made it visible.
        priceView.visibility = GONE
    }

    /** Надпись кнопки и сумма [price] в валюте */
    fun setButton(text: String, price: Double) {
        titleView.text = text
        // The leading space separates the sum from the title, since the two views sit side by side
        // without a margin.
        priceView.text = " " + price.formatWithSecondaryUnit()
        priceView.visibility = VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled buttons dim to 40% opacity, so they look inactive and still keep their colour.
        alpha = if (enabled) 1f else 0.4f
    }
}
