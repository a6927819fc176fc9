package com.norneno.presentation.base.view

/**
 * Значение поля формы
 */
interface FieldState {
    val textValue: String

    fun applyText(value: String?)

    fun setValue(value: String) = applyText(value)

    fun reset() = applyText(null)

    /** Выбор пункта списка; [notify] — сообщить ли слушателю */
    fun setSelectedIndex(index: Int, notify: Boolean)
}
