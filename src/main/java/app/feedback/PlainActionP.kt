/*
 * A singleton that, given a DialogList, adds an OK button whose press runs no action.
 */
package app.feedback

import app.dialog.DialogList
import app.dialog.addOkButton

internal object PlainActionP : Function1<DialogList, Unit> {
    override fun invoke(dialog: DialogList) = runAction(dialog)

    private fun runAction(dialog: DialogList) {
        dialog.addOkButton(onOk = {})
    }
}
