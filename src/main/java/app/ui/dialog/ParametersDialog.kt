/*
 * Shows the full descriptions of food parameters as a tappable list inside a dialog. A tap passes
 * the row position to the listener and then closes the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.buildDialog
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.presentation.base.adapter.StringListAdapter

class ParametersDialog(context: Context, parameters: List<FoodParameter>) {

    private val dialog: Dialog

    /**
     * Gets the tapped row index, which matches the index in parameters because the descriptions
     * are mapped in order. When null, a tap only closes the dialog.
     */
    var listener: ((Int) -> Unit)? = null

    init {
        val adapter = StringListAdapter().apply {
            setItems(parameters.map { it.fullDescription })
        }

        dialog = context.buildDialog(view = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })

        // Registered after dialog is assigned, because the click handler has to dismiss it.
        adapter.setOnItemClickListener { position ->
            listener?.invoke(position)
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }
}
