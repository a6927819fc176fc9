package com.norneno.presentation.feature.modifiers.view.listener

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier

/**
 * Выбор модификатора в списке; [onSuccess] обновляет строки после изменения
 */
interface ModifierListener {
    /**
     * The category is passed so the implementation can apply that group's select type.
     */
    fun onModifierSelected(categoryModifiers: CategoryModifiers, modifier: Modifier, onSuccess: () -> Unit)

    /**
     * Deselect gets only the modifier, not its category.
     */
    fun onModifierDeselected(modifier: Modifier, onSuccess: () -> Unit)
}
