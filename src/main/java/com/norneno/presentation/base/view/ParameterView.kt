/*
 * A horizontal RadioGroup with one equal-width button per parameter. Button ids are the list index
 * plus one, so a checked id maps back to the parameters list. The listener is muted while buttons
 * are rebuilt.
 */
package com.norneno.presentation.base.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.norneno.data.dto.foods.FoodParameter

/**
 * Выбор одного параметра блюда (размера, объёма) из строки вариантов
 */
class ParameterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private var parameters: List<FoodParameter> = emptyList()
    private var listener: ((FoodParameter) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // After clearCheck the id is -1, and getOrNull(-2) gives null, so clearing reports
        // nothing.
        setOnCheckedChangeListener { _, checkedId ->
            parameters.getOrNull(checkedId - 1)?.let { listener?.invoke(it) }
        }
    }

    fun updateItems(parameters: List<FoodParameter>?, chosenParameter: FoodParameter?, animate: Boolean) {
        this.parameters = parameters.orEmpty()
        // Muting keeps removeAllViews, clearCheck and check() from reporting a choice the user
        // didn't make.
        val savedListener = listener
        listener = null
        removeAllViews()
        clearCheck()
        this.parameters.forEachIndexed { index, parameter ->
            val button = RadioButton(context).apply {
                id = index + 1
                text = parameter.fullDescription
            }
            addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // Matched by parameterId; if nothing matches, no button is checked.
            if (parameter.parameterId == chosenParameter?.parameterId) check(index + 1)
        }
        // With zero or one parameter there is nothing to choose, so the row is hidden.
        visibility = if (this.parameters.size > 1) VISIBLE else GONE
        layoutTransition = if (animate) LayoutTransition() else null
        listener = savedListener
    }

    fun setListener(listener: (FoodParameter) -> Unit) {
        this.listener = listener
    }
}
