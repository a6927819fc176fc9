/*
 * A vertical form: an optional title row, then one TitleListItemView per FormField, kept in views
 * in form order. Row callbacks read clickListener and listener only when they fire, so those two
 * can be set at any time. spinnerItemsCreator is called while rows are built, so it must be set
 * before setItems. setItemEnabled and setValue find rows by modelName.
 */
package com.norneno.presentation.base.view.titlelist

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.getDefaultColor
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.inputView.InputType

/**
 * Форма из строк [FormField] с необязательным заголовком
 */
class TitleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * LinkedHashMap keeps the rows in the order of the fields passed in.
     */
    val views: MutableMap<FormField, TitleListItemView> = LinkedHashMap()

    /**
     * The same map, read-only, typed as FieldState for callers that only read or set values.
     */
    val inputViews: Map<FormField, FieldState> get() = views

    /** Нажатие на строку вида CLICK */
    var clickListener: ((TextDataModelName) -> Unit)? = null

    /** Пункты выпадающих списков */
    var spinnerItemsCreator: (() -> List<String>)? = null

    /** Выбор пункта выпадающего списка */
    var spinnerItemSelectedListener: ((Int) -> Unit)? = null

    /** Изменение введённого значения */
    var listener: ((TextDataModelName, String?) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** Заполняет форму; [container] — родитель, в который форму добавит вызывающий (строки от него не зависят) */
    @Suppress("UNUSED_PARAMETER")
    fun setItems(title: String?, items: List<FormField>, container: ViewGroup? = null) {
        // Both the views and the map are cleared, so a second call replaces the form instead of
        // adding to it.
        removeAllViews()
        views.clear()
        if (!title.isNullOrEmpty()) {
            addView(TextView(context).apply {
                text = title
                setTextColor(context.getDefaultColor())
                val padding = context.resources.getDimensionPixelSize(R.dimen.spacing_big)
                setPadding(padding, padding, padding, 0)
            })
        }
        items.forEach { field -> addView(createItem(field)) }
    }

    /**
     * Alias of setItems without a container.
     */
    fun setFields(title: String?, items: List<FormField>) = setItems(title, items)

    /**
     * Alias that passes parent through as the unused container.
     */
    fun bindFields(description: String?, fields: List<FormField>, parent: ViewGroup) = setItems(description, fields, parent)

    @JvmName("setOnItemClickListener")
    fun setClickListener(listener: (TextDataModelName) -> Unit) {
        clickListener = listener
    }

    fun setItemEnabled(name: TextDataModelName, enabled: Boolean) {
        // Every row whose field has this modelName is changed; if none has it, nothing happens.
        views.filterKeys { it.modelName == name }.values.forEach { it.setItemEnabled(enabled) }
    }

    fun setValue(name: TextDataModelName, value: String) {
        views.filterKeys { it.modelName == name }.values.forEach { it.setValue(value) }
    }

    private fun createItem(field: FormField): TitleListItemView {
        val item = TitleListItemView(context, field)
        val name = field.modelName
        val input = item.inputView
        when (field.inputViewType) {
            // A row whose field has a null modelName never reports a click.
            InputType.CLICK -> item.setOnClickListener { name?.let { clickListener?.invoke(it) } }
            InputType.SPINNER -> {
                // The spinner items are fetched once, when the row is made; later changes to the
                // creator don't reach rows already built.
                input.setItems(spinnerItemsCreator?.invoke().orEmpty())
                input.onItemSelected = { position -> spinnerItemSelectedListener?.invoke(position) }
            }
            else -> Unit
        }
        // Every row, whatever its type, reports value changes, and rows without a modelName stay
        // silent.
        input.onTextChanged = { value -> name?.let { listener?.invoke(it, value) } }
        views[field] = item
        return item
    }
}
