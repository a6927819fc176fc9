/*
 * Adds a do-nothing OK button to the dialog buttons, skipping a null list.
 */
package app.notification.ui

import app.dialog.DialogList
import app.dialog.addOkButton

object ErrorDialogHandler : Function1<DialogList?, Unit> {
    override fun invoke(buttons: DialogList?) {
        buttons?.addOkButton(onClick = NoopAction)
    }
}
