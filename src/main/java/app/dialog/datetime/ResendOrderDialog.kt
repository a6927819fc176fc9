/*
 * Wraps a non-cancelable message dialog built once at construction, with a repeat button that runs
 * onResend and a cancel button that adds no action of its own.
 */
package app.dialog.datetime

import android.content.Context
import app.dialog.addButton
import app.dialog.addCancelButton
import app.ui.util.DialogUtils
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R

class ResendOrderDialog(context: Context) {

    var onResend: (() -> Unit)? = null

    private val dialog = DialogUtils.buildDialog(
        context = context,
        message = getStringResource(R.string.personal_info_order_resend),
        cancelable = false,
        content = {
            it.addButton(R.string.general_repeat) {
                // Read at click time, so onResend can be assigned after construction.
                onResend?.invoke()
            }
            it.addCancelButton {}
        }
    )

    fun show() {
        dialog.show()
    }
}
