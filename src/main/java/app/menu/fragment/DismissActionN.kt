/*
 * Puts an OK button with no click action onto the given dialog list.
 */
package app.menu.fragment

import app.dialog.DialogList
import app.dialog.addOkButton

internal object DismissActionN : (DialogList) -> Unit {
    override fun invoke(dialogList: DialogList) {
        dialogList.addOkButton {}
    }
}
