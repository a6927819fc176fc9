/*
 * Dialog-list step that adds one OK button whose click runs EmptyAction.
 */
package com.norneno.domain.errors

import app.dialog.DialogList
import app.dialog.addOkButton

object DismissDialogAction : (DialogList) -> Unit {
    override fun invoke(list: DialogList) {
        list.addOkButton(onClick = EmptyAction)
    }
}
