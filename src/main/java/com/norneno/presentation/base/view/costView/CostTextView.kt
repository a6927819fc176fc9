/*
 * Text view that shows a cost as formatted text and keeps the raw number.
 */
package com.norneno.presentation.base.view.costView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.formatWithSecondaryUnit

/**
 * Текст с ценой в валюте заведения
 */
open class CostTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var currentCost = 0.0

    val cost: Double get() = currentCost

    /**
     * The number is stored so cost reads it back without parsing the formatted text.
     */
    fun setCost(cost: Double) {
        currentCost = cost
        text = cost.formatWithSecondaryUnit()
    }
}
