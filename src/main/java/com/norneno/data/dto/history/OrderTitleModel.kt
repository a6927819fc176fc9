/*
 * Adapts one order value to the FormField interface: the hint becomes the title and the text the
 * message, and the input type is always TEXT. requiredModel is true only when notEmpty is true, so
 * a null notEmpty counts as not required.
 */
package com.norneno.data.dto.history

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

/** A read-only row of the order details. */
class OrderTitleModel(
    val name: TextDataModelName,
    override val icon: Int,
    val hint: String,
    val text: String,
    val textColor: Int? = null,
    val notEmpty: Boolean? = null
) : FormField {
    override val modelName get() = name
    override val title get() = hint
    override val message get() = text
    override val inputViewType get() = InputType.TEXT
    override fun textColor() = textColor
    override fun requiredModel() = notEmpty == true
}
