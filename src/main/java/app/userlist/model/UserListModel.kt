/*
 * Adapts one user-list row to the FormField interface: each property returns the matching
 * constructor value unchanged, and inputViewType defaults to TEXT when the argument is left out.
 */
package app.userlist.model

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField

data class UserListModel(
        private val dataModelName: TextDataModelName?,
        private val iconResId: Int,
        private val fieldTitle: String?,
        private val value: String?,
        private val inputType: InputType? = InputType.TEXT
) : FormField {
    override val modelName: TextDataModelName?
        get() = dataModelName

    override val icon: Int
        get() = iconResId

    override val title: String?
        get() = fieldTitle

    override val message: String?
        get() = value

    override val inputViewType: InputType?
        get() = inputType

    /**
     * Always reports the plain text input class, whatever inputViewType holds.
     */
    override val inputTypeText: Int
        get() = android.text.InputType.TYPE_CLASS_TEXT
}
