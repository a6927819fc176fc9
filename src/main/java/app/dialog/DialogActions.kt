package app.dialog

import androidx.annotation.StringRes
import app.ui.util.getStringResource
import com.norneno.data.dto.DialogModel

fun DialogList.addCancelButton(enabled: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(android.R.string.cancel), onClick, enabled))
}

fun DialogList.addOkButton(enabled: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(android.R.string.ok), onClick, enabled))
}

fun DialogList.addButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(text, onClick, enabled))
}

fun DialogList.addButton(@StringRes id: Int, enabled: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(id), onClick, enabled))
}

fun DialogList.addOkButton(onOk: () -> Unit, enabled: Boolean = true) = addOkButton(enabled, onOk)
