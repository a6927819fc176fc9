package com.norneno.data.dto.personal

import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

/**
 * A field of the order form. [inputType]: android.text.InputType flags; [city]: the text under the field;
 * [isOptional]: false when [maxLength] is enforced by a mask.
 */
class PersonalInfoModel(
    val name: TextDataModelName,
    val group: PersonalFields?,
    isRequired: Boolean,
    val maxLength: Int,
    override val icon: Int,
    val inputType: Int,
    val autoFillHint: String?,
    val hint: String,
    val city: String,
    val detailType: InputType,
    val isOptional: Boolean
) : FormField {
    var required = isRequired

    override val modelName get() = name
    override val title get() = hint
    override val message get() = city
    override val inputViewType get() = detailType
    override val inputTypeText get() = inputType
    override val maxCount get() = maxLength
    override val autoFillTypeText get() = autoFillHint.orEmpty()
    override fun requiredModel() = required
    override fun isEnableMaxCountMask() = !isOptional
}
