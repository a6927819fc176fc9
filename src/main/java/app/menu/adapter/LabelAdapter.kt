/*
 * Lists labels and keeps at most one of them selected, tracked by its index in items. A tap on a
 * row goes through selectLabel, which moves the selection, rebinds the old and new rows and
 * forwards the label to labelListener; clearSelection drops the selection without calling the
 * listener.
 */
package app.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.Label
import com.norneno.presentation.feature.menu.view.LabelItemView

class LabelAdapter(private var labelListener: ((label: Label?) -> Unit)? = null) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {

    private val items = ArrayList<Label>()

    private var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = items.size

    fun getItems(): List<Label> = items

    /**
     * A null list is ignored and the current items stay. selectedPosition is not reset, so it
     * keeps the same index in the new list.
     */
    fun setItems(list: List<Label>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val labelView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_label, parent, false) as LabelItemView
        if (labelListener != null)
            // Taps are wired only if a listener exists when the row is created.
            labelView.setLabelListener { selectLabel(it) }
        return LabelViewHolder(labelView)
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        holder.bind(items[position], position == selectedPosition)
    }

    private fun selectLabel(label: Label?) {
        // A null label, or one not in items (indexOf gives -1, the value of NO_POSITION), clears
        // the selection.
        setSelectedPosition(label?.let { items.indexOf(it) } ?: RecyclerView.NO_POSITION)
        labelListener?.invoke(label)
    }

    fun clearSelection() {
        setSelectedPosition(RecyclerView.NO_POSITION)
    }

    /**
     * Both rows are rebound so the old one loses and the new one gains the selected look, e.g.
     * moving from 2 to 5 refreshes rows 2 and 5.
     */
    private fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }


    inner class LabelViewHolder(private val labelView: LabelItemView) : RecyclerView.ViewHolder(labelView) {

        fun bind(label: Label, selected: Boolean) {
            labelView.setLabel(label)
            labelView.isSelected = selected
        }
    }
}
