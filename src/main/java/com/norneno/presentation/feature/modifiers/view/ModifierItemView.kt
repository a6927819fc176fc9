/*
 * Binds one modifier of a category into a row and turns taps into select or deselect requests to
 * the listener. onBind fills in the name and cost and wires the clicks. Every change goes through
 * select or deselect. Each of these passes the listener a callback into notifyChanged and then
 * calls refresh at once, so the row shows modifier.count as it stands right after the listener
 * call. The check, count, minus and plus views may be absent from the layout, so each use of them
 * is null-safe.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.AttrRes
import app.ui.util.formatWithUnit
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.SelectType

/**
 * Строка модификатора: флажок для групп «один»/«все по одному», счётчик для неограниченных групп
 */
class ModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val nameView: TextView by lazy { findViewById<TextView>(R.id.item_modifier_item_name) }
    private val costView: TextView by lazy { findViewById<TextView>(R.id.item_modifier_item_cost) }
    private val checkView: CompoundButton? by lazy { findViewById<CompoundButton>(R.id.item_modifier_item_check) }
    private val countView: TextView? by lazy { findViewById<TextView>(R.id.item_modifier_item_count) }
    private val minusView: TextView? by lazy { findViewById<TextView>(R.id.item_modifier_item_minus) }
    private val plusView: TextView? by lazy { findViewById<TextView>(R.id.item_modifier_item_plus) }

    /**
     * In groups that pick one modifier, or one of each, a row tap toggles the modifier; in other
     * groups each row tap adds one more.
     */
    private val isSingleChoice: Boolean
        get() = categoryModifiers.selectType == SelectType.ONE_ONE || categoryModifiers.selectType == SelectType.ALL_ONE

    override fun onBind() {
        nameView.text = modifier.name
        // A cost of 0 or less shows no text; a cost of 50 shows "+" followed by 50 with its unit.
        costView.text = if (modifier.cost > 0) "+" + modifier.cost.formatWithUnit() else ""
        checkView?.setOnClickListener { toggle() }
        setOnClickListener { if (isSingleChoice) toggle() else select() }
        plusView?.setOnClickListener { select() }
        minusView?.setOnClickListener { deselect() }
    }

    /**
     * A modifier already counted at least once is removed; otherwise it is added.
     */
    private fun toggle() {
        if (modifier.count > 0) deselect() else select()
    }

    private fun select() {
        listener?.onModifierSelected(categoryModifiers, modifier) { notifyChanged() }
        refresh()
    }

    private fun deselect() {
        listener?.onModifierDeselected(modifier) { notifyChanged() }
        refresh()
    }

    /**
     * Everything shown follows the count: at 0 the check is off, the count and minus views are
     * hidden and the row is not activated.
     */
    override fun refresh() {
        val count = modifier.count
        checkView?.isChecked = count > 0
        countView?.text = count.toString()
        countView?.setVisible(count > 0)
        minusView?.setVisible(count > 0)
        isActivated = count > 0
    }
}
