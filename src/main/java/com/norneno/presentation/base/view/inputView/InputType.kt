package com.norneno.presentation.base.view.inputView

/**
 * Вид поля формы: текст, ввод, выбор из списка, переход по нажатию
 */
enum class InputType {
    TEXT,
    EDIT,
    SPINNER,
    CLICK
}

typealias CellType = InputType
