/*
 * Builds and shows AlertDialogs from an optional title, message, custom view and a DialogBuilder
 * that fills a DialogList with button models. The showDialog overloads for Context, BaseFragment
 * and the DialogUtils object all lead to the five-argument Context.showDialog. That overload skips
 * showing when SettingsPrefs.isKey16Enabled is true or the context is a finishing or destroyed
 * Activity. buildDialog returns the dialog without showing it. createDialog inflates
 * custom_dialog_view, applies the title and message rules and runs the builder, then appends one
 * button per DialogModel through addButton.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.prefs.SettingsPrefs
import app.dialog.DialogBuilder
import app.dialog.DialogList
import app.dialog.addOkButton
import app.ui.base.BaseFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.DialogModel
import com.norneno.presentation.utils.ShapeBackground

fun Context.showDialog(
    function: DialogBuilder?
) {
    // Positional nulls select the five-argument overload: no title, no message, cancelable, and no
    // custom view.
    showDialog(null, null, true, null, function)
}


fun Context.showDialog(
    @StringRes title: Int? = null,
    cancelable: Boolean = true,
    function: DialogBuilder? = null
) {
    // A null resource id leaves the title null instead of resolving a string.
    showDialog(null, title?.let { getStringResource(it) }, cancelable, null, function)
}


fun Context.showDialog(
    title: String? = null,
    cancelable: Boolean = true,
    function: DialogBuilder? = null
) {
    showDialog(null, title, cancelable, null, function)
}


fun Context.showDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = true,
    view: View? = null,
    function: DialogBuilder? = null
) {
    // When this flag is true no dialog is created at all, so the builder callback never runs.
    if (SettingsPrefs.isKey16Enabled) {
        return
    }
    // Returns early for a finishing or destroyed Activity, where adding a dialog window can fail.
    if (this is Activity) {
        if (isFinishing || isDestroyed) {
            return
        }
    }
    createDialog(this, title, message, cancelable, view, function).show()
}


fun BaseFragment.showDialog(
    function: DialogBuilder?
) {
    // Goes through the fragment's context, so the same early-return checks apply as for the
    // Context overloads.
    context.showDialog(null, null, true, null, function)
}


fun BaseFragment.showDialog(
    @StringRes title: Int? = null,
    cancelable: Boolean = true,
    function: DialogBuilder? = null
) {
    context.showDialog(null, title?.let { getStringResource(it) }, cancelable, null, function)
}


fun BaseFragment.showDialog(
    title: String? = null,
    cancelable: Boolean = true,
    function: DialogBuilder? = null
) {
    context.showDialog(null, title, cancelable, null, function)
}


fun Context.showDialog(
    title: String?,
    buttons: (DialogList) -> Unit,
    cancelable: Boolean = true
) {
    // Adapts a plain (DialogList) -> Unit callback into a builder by passing it the list it
    // receives.
    showDialog(null, title, cancelable, null) { buttons(it) }
}


/**
 * JvmName gives this top-level function a distinct JVM method name for Java callers.
 */
@JvmName("showDialogFor")
fun showDialog(context: Context, @StringRes title: Int, cancelable: Boolean = true, function: DialogBuilder? = null) =
    context.showDialog(title, cancelable, function)


/**
 * Диалоги для вызова через объект
 */
object DialogUtils {
    fun showDialog(context: Context, @StringRes title: Int, cancelable: Boolean = true, function: DialogBuilder? = null) =
        context.showDialog(title, cancelable, function)

    fun showDialog(context: Context, title: String?, cancelable: Boolean = true, function: DialogBuilder? = null) =
        context.showDialog(title, cancelable, function)

    fun showDialog(fragment: BaseFragment, @StringRes title: Int, cancelable: Boolean = true, function: DialogBuilder? = null) =
        fragment.showDialog(title, cancelable, function)

    fun showDialog(fragment: BaseFragment, title: String?, cancelable: Boolean = true, function: DialogBuilder? = null) =
        fragment.showDialog(title, cancelable, function)

    /** Сообщение с кнопкой OK, которая выполняет [dismissAction] */
    fun showDialog(context: Context, @StringRes title: Int, dismissAction: () -> Unit, cancelable: Boolean = true) =
        showDialog(context, title, cancelable) { addOkButton(onClick = dismissAction) }

    // Resolves the fragment's context and reuses the Context overload that adds the OK button.
    fun showDialog(fragment: BaseFragment, @StringRes title: Int, dismissAction: () -> Unit, cancelable: Boolean = true) =
        showDialog(fragment.context, title, dismissAction, cancelable)

    fun showDialog(fragment: BaseFragment, @StringRes title: Int, handler: (DialogList) -> Unit, cancelable: Boolean = true) =
        showDialog(fragment, title, cancelable) { handler(it) }

    fun buildDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        cancelable: Boolean = true,
        content: DialogBuilder? = null
    ): AlertDialog = context.buildDialog(title, message, cancelable, null, content)
}


fun Context.buildDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = true,
    view: View? = null,
    function: DialogBuilder? = null
): AlertDialog =
    createDialog(this, title, message, cancelable, view, function)


/**
 * Here a positional caller passes the custom view second, while the overload above takes a message
 * second; no message is shown.
 */
fun Context.buildDialog(
    title: String? = null,
    view: View? = null,
    cancelable: Boolean = true,
    function: DialogBuilder? = null
): AlertDialog =
    createDialog(this, title, null, cancelable, view, function)


fun createDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    view: View? = null,
    function: DialogBuilder?
): AlertDialog {
    val alertDialogBuilder = AlertDialog.Builder(context, R.style.MainDialog)
    // Inflated without a parent because setView attaches it to the dialog.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_view, null, false)
    alertDialogBuilder.setView(dialogView)
    alertDialogBuilder.setCancelable(cancelable)

    // Created before the buttons exist, so each button's click handler can capture and dismiss
    // this instance.
    val dialog = alertDialogBuilder.create()

    val container = dialogView.findViewById<ViewGroup>(R.id.custom_dialog_container)
    container.background = ShapeBackground.createBackground(context)

    val titleViewContainer = dialogView.findViewById<TextView>(R.id.custom_dialog_title)

    // Assigns the title only when it is non-null; an empty string is still assigned here and then
    // hidden or replaced below.
    title.takeIf { it != null }?.let {
        titleViewContainer.text = it
    }

    // With no title and no message, the title view is hidden. With no title but a message, the
    // platform's default alert title is shown. Otherwise the given title stays. For example, a
    // null title with the message "Saved" still shows android.R.string.dialog_alert_title as its
    // title.
    if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
        titleViewContainer.hide()
    } else if (title.isNullOrEmpty() && message.isNullOrEmpty().not()) {
        titleViewContainer.text =
            getStringResource(android.R.string.dialog_alert_title)
    }

    val dialogList = DialogList()
    // The builder is invoked with the same DialogList twice. Whatever it adds to dialogs becomes
    // buttons further down.
    function?.invoke(dialogList, dialogList)

    val dialogs = dialogList.dialogs

    // Removing first means a view that is already in the container is moved to the end instead of
    // being added twice. A spacing_big bottom margin is applied only when buttons follow it.
    view?.let {
        container.removeView(it)
        container.addView(it)

        val bottomMargin = if (isNotEmpty(dialogs)) {
            context.getDimensionPx(R.dimen.spacing_big)
        } else {
            0
        }

        (it.layoutParams as ViewGroup.MarginLayoutParams?)?.bottomMargin = bottomMargin
    }

    // With no message, both the message text and its group are hidden; otherwise only the text is
    // set.
    if (message.isNullOrEmpty()) {
        dialogView.findViewById<View>(R.id.custom_dialog_message).hide()
        dialogView.findViewById<View>(R.id.custom_dialog_message_group).hide()
    } else {
        val messageViewContainer = dialogView.findViewById<TextView>(R.id.custom_dialog_message)
        messageViewContainer.text = message
    }

    // This is the index of the last button. With no buttons it is -1, so no index matches and no
    // button is treated as last.
    val dialogsCount = dialogs.size - 1

    // Buttons are appended in list order, after any custom view.
    dialogs.forEachIndexed { index, dialogModel ->
        addButton(container, dialogModel, dialog, index == dialogsCount)
    }

    dialog.apply {
        // Drops the window title bar and makes the window background transparent, so only the
        // container's shaped background shows; this runs before show.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

    return dialog
}


/**
 * Inflating against root creates margin-aware layout params from the XML, while attachToRoot false
 * lets the margins be adjusted before addView.
 */
private fun addButton(root: ViewGroup, dialogModel: DialogModel, dialog: AlertDialog, last: Boolean) {
    val buttonView = LayoutInflater.from(root.context)
        .inflate(R.layout.custom_dialog_button, root, false) as Button

    buttonView.text = dialogModel.title
    buttonView.setOnClickListener {
        // The listener runs before any dismissal. A null listener still dismisses when
        // dismissDialog is true.
        dialogModel.clickListener?.invoke()

        if (dialogModel.dismissDialog) {
            dialog.dismiss()
        }
    }

    // The last button loses its bottom margin so the stack ends flush; the as? cast skips this
    // when the params carry no margins.
    if (last) {
        (buttonView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
    }

    root.addView(buttonView)
}


fun Context.showActionDialog(function: DialogBuilder) = showDialog(function)


/**
 * The text becomes the dialog title, not the message, and the dialog is cancelable.
 */
fun Context.showTextDialog(text: String?, function: DialogBuilder) = showDialog(text, true, function)
