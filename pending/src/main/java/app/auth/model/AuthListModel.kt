package app.auth.model

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

data class AuthListModel(
    private val iconRes: Int,
    private val modelName: TextDataModelName?,
    private val title: String?,
    private val inputType: Int,
    private val forcePhoneMask: Boolean = true,
    private val inputViewType: InputType? = InputType.EDIT,
    private val required: Boolean = true,
    private val selectSpinnerFirstItem: Boolean = false
) : FormField {

    override fun transparentBackground() = true

    override fun getIcon() = iconRes

    override fun getModelName() = modelName

    override fun getTitle() = title

    override fun getInputTypeText() = inputType

    override fun getInputViewType() = inputViewType

    override fun forcePhoneMask() = forcePhoneMask

    override fun requiredModel() = required

    override fun selectSpinnerFirstItem() = selectSpinnerFirstItem
}
