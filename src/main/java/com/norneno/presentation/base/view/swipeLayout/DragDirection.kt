package com.norneno.presentation.base.view.swipeLayout

/** Направление, в котором вид можно смахнуть */
enum class DragDirection {
    VERTICAL,
    HORIZONTAL
}
