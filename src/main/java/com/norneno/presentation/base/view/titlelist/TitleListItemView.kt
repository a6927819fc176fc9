/*
 * Builds one form row from a FormField: an optional icon, then a column with the title above a
 * TextInputView. It applies the field's hint, input type, length limit, color, weight and
 * background. FieldState calls are forwarded to the input view, so the three value getters all
 * return its current text.
 */
package com.norneno.presentation.base.view.titlelist

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.base.view.BaseImageView
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.inputView.TextInputView

/**
 * Строка формы: значок, подпись и поле ввода значения
 */
class TitleListItemView(context: Context, val field: FormField) : LinearLayout(context), FieldState {

    val inputView = TextInputView(context, field.inputViewType ?: InputType.TEXT)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_big)
        setPadding(padding, padding / 2, padding, padding / 2)
        // An icon of 0 means the row has no icon.
        if (field.icon != 0) {
            addView(BaseImageView(context).apply { setImageResource(field.icon) })
        }
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            setPaddingRelative(padding, 0, 0, 0)
        }
        titleView.text = field.title
        titleView.setTextColor(context.getThemeColor(R.attr.colorMainTextLight))
        column.addView(titleView)
        column.addView(inputView)
        // Width 0 with weight 1 lets the column take all the width left beside the icon.
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        inputView.setHint(field.title)
        // A limit is passed only when the mask is enabled; 0 tells the input view to add no
        // filter.
        inputView.setInputType(field.inputTypeText, if (field.isEnableMaxCountMask()) field.maxCount else 0)
        // A spinner has no value view, so color and bold apply only to text fields.
        inputView.valueView()?.let { value ->
            field.textColor()?.let { value.setTextColor(it) }
            if (field.textValueBold()) value.setTypeface(value.typeface, Typeface.BOLD)
        }
        if (field.transparentBackground()) background = null
        // The field message becomes the starting value; for a spinner this has no effect.
        applyText(field.message)
    }

    val inputValue: String get() = inputView.text

    val text: String get() = inputValue

    override val textValue: String get() = inputValue

    override fun applyText(value: String?) = inputView.setText(value)

    override fun setSelectedIndex(index: Int, notify: Boolean) = inputView.setSelectedIndex(index, notify)

    /** Показывает или прячет строку */
    fun setExpanded(expanded: Boolean) {
        visibility = if (expanded) VISIBLE else GONE
    }

    fun setItemEnabled(enabled: Boolean) {
        isEnabled = enabled
        inputView.setInputEnabled(enabled)
    }
}
