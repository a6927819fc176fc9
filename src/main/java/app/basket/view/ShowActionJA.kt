/*
 * Adds an OK button to whatever dialog builder it receives.
 */
package app.basket.view

import app.dialog.AlertDialogBuilder
import app.dialog.addOkButton

object ShowActionJA : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        // Both call forms end in dispatch.
        dispatch(builder)
    }

    fun dispatch(builder: AlertDialogBuilder): Unit {
        builder.addOkButton { }
    }
}
