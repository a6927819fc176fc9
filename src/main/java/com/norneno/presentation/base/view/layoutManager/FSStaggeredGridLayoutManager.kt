package com.norneno.presentation.base.view.layoutManager

import android.content.Context
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.util.getColumnCount

/**
 * Сетка со столбцами по размеру экрана: на планшете их больше
 */
class FSStaggeredGridLayoutManager(private val context: Context, spanCount: Int) :
    StaggeredGridLayoutManager(spanCount, VERTICAL) {

    /** Пересчитывает число столбцов, например после поворота экрана */
    fun updateSpanCount() {
        spanCount = context.getColumnCount()
    }
}
