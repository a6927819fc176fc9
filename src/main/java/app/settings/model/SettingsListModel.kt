/*
 * Immutable row description for a settings list that fulfils FormField by returning each private
 * constructor value unchanged. Unless given, the input type defaults to InputType.CLICK and the
 * checkbox flag to false. Two models with equal constructor values compare equal.
 */
package app.settings.model

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

/**
 * Модель для отображения элемента списка настроек.
 */
data class SettingsListModel(
    private val dataModelName: TextDataModelName,
    private val iconResId: Int,
    private val fieldTitle: String?,
    private val value: String?,
    private val inputType: InputType = InputType.CLICK,
    private val selectCheckbox: Boolean = false
) : FormField {

    override val modelName: TextDataModelName
        get() = dataModelName

    override val icon: Int
        get() = iconResId

    override val title: String?
        get() = fieldTitle

    override val message: String?
        get() = this.value

    override val inputViewType: InputType
        get() = this.inputType

    override fun isCheckboxSelect(): Boolean = this.selectCheckbox
}
