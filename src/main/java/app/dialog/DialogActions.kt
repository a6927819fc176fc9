/*
 * Extension helpers that append a DialogModel button, made of a label, a click handler and a
 * dismiss flag, to a DialogList's dialogs in call order. Labels come from getStringResource (the
 * platform Cancel or OK string, or a given id) or from raw text.
 */
package app.dialog

import androidx.annotation.StringRes
import app.ui.util.getStringResource
import com.norneno.data.dto.DialogModel

fun DialogList.addCancelButton(dismissDialog: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(android.R.string.cancel), onClick, dismissDialog))
}

fun DialogList.addOkButton(dismissDialog: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(android.R.string.ok), onClick, dismissDialog))
}

fun DialogList.addButton(text: String, dismissDialog: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(text, onClick, dismissDialog))
}

fun DialogList.addButton(@StringRes id: Int, dismissDialog: Boolean = true, onClick: () -> Unit) {
    dialogs.add(DialogModel(getStringResource(id), onClick, dismissDialog))
}

/**
 * Takes the handler first so callers can pass onOk by position, then forwards to the overload that
 * takes the handler last.
 */
fun DialogList.addOkButton(onOk: () -> Unit, dismissDialog: Boolean = true) = addOkButton(dismissDialog, onOk)
