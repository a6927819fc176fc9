/*
 * Menu category rows show a category's name, dish count and divider, and turn an arrow by the
 * expanded flag of ExpandableViewHolder. Each holder passes its row to bindClickListener once at
 * construction. bind fills the views, then calls refreshExpandState so the arrow matches the row's
 * current state.
 */
package com.norneno.presentation.feature.menu.view

import android.view.View
import android.widget.TextView
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.presentation.base.view.expandable.ExpandableViewHolder
import com.norneno.presentation.base.view.expandablerecycler.enums.ItemPosition

/**
 * Строка категории меню: название, число блюд и стрелка раскрытия
 */
abstract class CategoryView(view: View) : ExpandableViewHolder(view) {

    private val nameView: TextView = view.findViewById(R.id.category_name)
    private val countView: TextView = view.findViewById(R.id.category_count)
    private val arrowView: View = view.findViewById(R.id.category_arrow)
    private val dividerView: View = view.findViewById(R.id.category_divider)

    init {
        bindClickListener(view)
    }

    fun bind(category: CategoryFood, position: ItemPosition, isLast: Boolean = false) {
        nameView.text = category.name
        // A null food list counts as 0 and hides the count.
        val count = category.foods?.size ?: 0
        countView.text = count.toString()
        countView.setVisible(count > 0)
        dividerView.setVisible(!isLast && position != ItemPosition.LAST && position != ItemPosition.ALONE)
        refreshExpandState()
    }

    override fun refreshExpandState() {
        arrowView.rotation = if (isExpanded) 180f else 0f
    }
}

/** Категория верхнего уровня */
class CategoryViewHolder(view: View) : CategoryView(view)

/** Подкатегория: с отступом */
class CategoryGroupHolder(view: View) : CategoryView(view) {
    init {
        // This runs once per holder, so reuse does not compound it: a start padding of 16 px
        // becomes 48 px.
        view.setPaddingRelative(view.paddingStart * 3, view.paddingTop, view.paddingEnd, view.paddingBottom)
    }
}
