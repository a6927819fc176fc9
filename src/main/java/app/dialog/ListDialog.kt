/*
 * Builds a dialog with a title over a vertical RecyclerView of strings. Clicking a row passes its
 * index to onItemSelected, if one is set, and then dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.buildDialog
import com.norneno.presentation.base.adapter.StringListAdapter

class ListDialog(context: Context, items: List<String>, title: String) {

    /**
     * Read only when a row is clicked, so it can be assigned any time before that; if it is null,
     * a click just dismisses the dialog.
     */
    var onItemSelected: ((Int) -> Unit)? = null

    private val dialog: Dialog

    init {
        val adapter = StringListAdapter()
        adapter.setItems(items)
        val view = RecyclerView(context)
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
        dialog = context.buildDialog(title, view)

        adapter.setOnItemClickListener {
            onItemSelected?.invoke(it)
            dialog.dismiss()
        }
    }
    fun show() {
        dialog.show()
    }
}
