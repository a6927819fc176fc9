/*
 * A form row carrying an icon, a text model name and a message, used through the FormField
 * interface. Most behaviour methods hand this item to FormField.SettingsItemDefaults and return
 * its answer. The title comes from the model name's hint resource, and requiredModel returns the
 * constructor flag.
 */
package app.title.item

import androidx.annotation.DrawableRes

import app.ui.util.getStringResource

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

class TitleItem(
    @DrawableRes override val icon: Int,
    override val modelName: TextDataModelName,
    override val message: String,
    override val inputViewType: InputType = InputType.TEXT,
    private val required: Boolean = false,
    override val maxCount: Int = 0,
    override val inputTypeText: Int = 0
) : FormField {
    /**
     * Turns a null value into an empty message and reorders arguments: inputTypeText precedes
     * required here but comes last in the primary constructor.
     */
    constructor(icId: Int, textId: TextDataModelName, value: String?, cellType: InputType, inputTypeText: Int, required: Boolean, maxLength: Int = 0) :
        this(icId, textId, value ?: "", cellType, required, maxLength, inputTypeText)

    override fun forcePhoneMask() = FormField.SettingsItemDefaults.forcePhoneMask(this)

    override val autoFillTypeText: String
        get() = FormField.SettingsItemDefaults.autoFillTypeText(this)

    /**
     * Resolved from resources on each access rather than stored.
     */
    override val title: String
        get() = getStringResource(modelName.hintResId)

    override fun isCheckboxSelect() = FormField.SettingsItemDefaults.isCheckboxSelect(this)

    override fun isEnableMaxCountMask() = FormField.SettingsItemDefaults.isEnableMaxCountMask(this)

    override fun requiredModel() = required

    override fun selectSpinnerFirstItem() =
        FormField.SettingsItemDefaults.selectSpinnerFirstItem(this)

    override fun switchClick() = FormField.SettingsItemDefaults.switchClick(this)

    override fun textColor() = FormField.SettingsItemDefaults.textColor(this)

    override fun textValueBold() = FormField.SettingsItemDefaults.textValueBold(this)

    override fun transparentBackground() =
        FormField.SettingsItemDefaults.transparentBackground(this)
}
