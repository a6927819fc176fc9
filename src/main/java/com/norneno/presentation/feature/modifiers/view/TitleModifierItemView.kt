/*
 * Shows one titled group of modifiers as a list. The list is set up once in onFinishInflate. After
 * that, each bind sets the title from the group's name and gives the list a new
 * ModifierListAdapter built from the group and the listener.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.modifiers.ModifierListAdapter
import app.ui.util.bindView

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.presentation.feature.modifiers.view.listener.ModifierListener

class TitleModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val modifierTitle by bindView<TextView>(R.id.item_modifier_text)
    private val modifierList by bindView<RecyclerView>(R.id.item_modifier_list)

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Setup runs after inflation, when the child views exist for bindView to find. Nested
        // scrolling is off so an enclosing scroller moves the list, and the item animator is
        // removed so item changes redraw without animation.
        with(modifierList) {
            layoutManager = LinearLayoutManager(this@TitleModifierItemView.context)
            isNestedScrollingEnabled = false
            itemAnimator = null
        }
    }

    fun bind(modifiers: CategoryModifiers, listener: ModifierListener) {
        modifierTitle.text = modifiers.name
        // A fresh adapter on each bind makes a recycled view drop the previous group's items.
        modifierList.adapter = ModifierListAdapter(modifiers, listener)
    }
}
