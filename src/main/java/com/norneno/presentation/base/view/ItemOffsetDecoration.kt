/*
 * Gives every item the same fixed offsets in pixels on all four sides. Offsets of neighbours add
 * up, so the gap between two rows is bottom plus top.
 */
package com.norneno.presentation.base.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Отступы вокруг каждого элемента списка
 */
class ItemOffsetDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
