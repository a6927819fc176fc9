/*
 * Shows an update prompt whose single Refresh button opens the app's Play Store page through an
 * ACTION_VIEW intent. When isForce is true the dialog is not cancelable, so the back key and
 * outside taps cannot close it.
 */
package app.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.ui.util.buildDialog
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.enummaps.CrashReporter

class StoreUpdateDialog(context: Context, message: String?, private val isForce: Boolean) {

    /**
     * buildDialog receives a builder that creates a RefreshOption and invokes it on the list it is
     * given, which adds the Refresh button.
     */
    private val dialog: Dialog =
        context.buildDialog(message = message, cancelable = !isForce, function = { RefreshOption(context)(it) })

    constructor(context: Context, messageResId: Int, isForce: Boolean) :
        this(context, getStringResource(messageResId), isForce)

    fun show() {
        dialog.show()
    }

    private inner class RefreshOption(private val context: Context) : (DialogList) -> Unit {
        override fun invoke(list: DialogList) {
            addRefreshButton(list)
        }

        private fun addRefreshButton(list: DialogList) {
            list.addButton(
                getStringResource(R.string.general_refresh),
                onClick = OpenStoreAction()
            )
        }

        private inner class OpenStoreAction : () -> Unit {
            override fun invoke() {
                val packageName = context.packageName
                // The store link is built from the package name, so the page is not opened when
                // that name is null or empty.
                if (packageName != null && packageName.isNotEmpty()) {
                    this@StoreUpdateDialog.openPlayStore(context)
                }
            }
        }
    }

    private fun openPlayStore(context: Context) {
        try {
            val packageName = context.packageName
            val url = "https://play.google.com/store/apps/details?id=$packageName"
            context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
        } catch (e: ActivityNotFoundException) {
            CrashReporter.instance.logException(e)
            Toast.makeText(context, R.string.error_not_found_application, Toast.LENGTH_SHORT).show()
        }
    }
}
