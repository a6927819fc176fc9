/*
 * Text view with optional string-resource text and a color variant. PRIMARY forces the app's
 * default color onto every text color that is set; NONE or null leaves colors as given. The
 * variant comes from textColorVariant, either in layout attributes or in a text appearance style,
 * and both setTextColor overloads check it. Disabled views are drawn at reduced opacity.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R

open class BaseTextView : AppCompatTextView {

    enum class Variant {
        PRIMARY, NONE
    }

    private var variant: Variant? = null

    /**
     * Views created this way leave variant null, and the color setters treat that like NONE.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        variant = if (attrs == null) {
            Variant.NONE
        } else {
            val attributes = context.theme
                .obtainStyledAttributes(attrs, R.styleable.BaseTextView, 0, 0)
            val textResId = attributes.getResourceId(R.styleable.BaseTextView_textRes, 0)
            if (textResId != 0) {
                text = if (!isInEditMode) {
                    getStringResource(textResId)
                } else {
                    context.getString(textResId)
                }
            }
            // Only 0 selects PRIMARY. A missing attribute reads as -1 and gives NONE.
            val variantValue = attributes.getInt(R.styleable.BaseTextView_textColorVariant, -1)
            attributes.recycle()
            if (variantValue == 0) {
                Variant.PRIMARY
            } else {
                Variant.NONE
            }
        }
        if (variant == Variant.PRIMARY) {
            setTextColor(getDefaultColor(context))
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // For example, disabling sets alpha to 0.4, and enabling restores 1.0.
        alpha = if (enabled) 1.0f else 0.4f
    }

    override fun setTextAppearance(resId: Int) {
        // Routes through the two-argument version, so the style's variant is read on both paths.
        setTextAppearance(context, resId)
    }

    override fun setTextAppearance(context: Context, resId: Int) {
        val attributes = context.obtainStyledAttributes(resId, R.styleable.BaseTextView)
        variant = if (attributes.getInt(R.styleable.BaseTextView_textColorVariant, -1) != 0) {
            Variant.NONE
        } else {
            Variant.PRIMARY
        }
        attributes.recycle()
        // Re-applies the current color through the override, so a PRIMARY style switches to the
        // default color right away.
        setTextColor(textColors?.defaultColor ?: Color.BLACK)
        super.setTextAppearance(context, resId)
    }

    final override fun setTextColor(color: Int) {
        var newColor = color
        variant?.let {
            when (it) {
                Variant.PRIMARY -> {
                    // With PRIMARY, setTextColor(Color.RED) still shows the default color.
                    newColor = getDefaultColor(context)
                }
                else -> {
                }
            }
        }
        super.setTextColor(newColor)
    }

    final override fun setTextColor(colors: ColorStateList?) {
        val state = variant?.let {
            when (it) {
                // PRIMARY replaces the list with the single default color for all states.
                // Otherwise the given list is used.
                Variant.PRIMARY -> ColorStateList.valueOf(getDefaultColor(context))
                else -> null
            }
        } ?: colors
        super.setTextColor(state)
    }
}
