/*
 * Describes one field of an authorization form under the FormField contract, exposing the
 * constructor values through its overrides. By default a field uses an EDIT input, forces the
 * phone mask, is required and does not preselect the first spinner item. The field background is
 * always transparent.
 */
package app.auth.model

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

data class AuthListModel(
    private val iconRes: Int,
    override val modelName: TextDataModelName?,
    override val title: String?,
    private val inputType: Int,
    private val forcePhoneMask: Boolean = true,
    override val inputViewType: InputType? = InputType.EDIT,
    private val required: Boolean = true,
    private val selectSpinnerFirstItem: Boolean = false
) : FormField {

    override fun transparentBackground() = true

    override val icon get() = iconRes

    override val inputTypeText get() = inputType

    override fun forcePhoneMask() = forcePhoneMask

    override fun requiredModel() = required

    override fun selectSpinnerFirstItem() = selectSpinnerFirstItem
}
