/*
 * Builds the value part of a form row for one InputType: EDIT gets an EditText, SPINNER a Spinner,
 * and every other type a plain TextView, and only that one child is added. Text changes reach
 * onTextChanged and spinner picks reach onItemSelected. setSelectedIndex can move the spinner
 * without calling onItemSelected by arming a one-shot mute flag that the listener clears.
 */
package com.norneno.presentation.base.view.inputView

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView

/**
 * Поле ввода строки формы: текст, поле редактирования, выпадающий список или текст по нажатию
 */
class TextInputView(context: Context, val type: InputType) : FrameLayout(context) {

    private val textView: TextView? = when (type) {
        InputType.EDIT -> EditText(context)
        InputType.SPINNER -> null
        else -> TextView(context)
    }
    private val spinner: Spinner? = if (type == InputType.SPINNER) Spinner(context) else null
    private var items: List<String> = emptyList()
    private var muteSelection = false

    var onTextChanged: ((String) -> Unit)? = null
    var onItemSelected: ((Int) -> Unit)? = null

    init {
        addView(textView ?: spinner, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        textView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChanged?.invoke(s?.toString().orEmpty())
            }
        })
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The flag is reset on every callback, so it silences at most one selection.
                if (!muteSelection) onItemSelected?.invoke(position)
                muteSelection = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * For a spinner the text is the item at the selected position; with no selection (-1) or no
     * items it is empty.
     */
    val text: String
        get() = textView?.text?.toString() ?: items.getOrNull(spinner?.selectedItemPosition ?: -1).orEmpty()

    fun setText(value: String?) {
        textView?.text = value
    }

    fun setInputEnabled(enabled: Boolean) {
        textView?.isEnabled = enabled
        spinner?.isEnabled = enabled
    }

    fun setHint(hint: String?) {
        textView?.hint = hint
    }

    fun setInputType(inputType: Int, maxLength: Int) {
        // An input type of 0 keeps the current one, and a maxLength of 0 or less keeps the
        // filters; a positive length replaces all existing filters. Views that are not an EditText
        // ignore the call.
        val edit = textView as? EditText ?: return
        if (inputType != 0) edit.inputType = inputType
        if (maxLength > 0) edit.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setItems(list: List<String>) {
        items = list
        spinner?.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list)
    }

    fun setSelectedIndex(index: Int, notify: Boolean) {
        val spinner = spinner ?: return
        // Spinner reports onItemSelected only when the position changes, so muting is armed only
        // then; otherwise the flag would stay set and swallow the next user pick.
        muteSelection = !notify && spinner.selectedItemPosition != index
        spinner.setSelection(index)
    }

    fun valueView(): TextView? = textView
}
