/*
 * Renders a side menu made of a header row and item rows, highlights one selected position, and
 * reports item taps to listener as the item's MenuTypeItem. getItemViewType and onCreateViewHolder
 * share the codes 0 and 1. onBindViewHolder is overridden directly and casts the holder by that
 * code, which leaves the typed bindViewHolder empty. The listener is read only when a row is
 * tapped, so it must be assigned before the first tap.
 */
package menu.left

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.adapter.HighlightDrawables
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.main.view.LeftMenuHeaderView
import com.norneno.presentation.feature.main.view.LeftMenuItemView
import com.norneno.uikit.recyclerlist.ListAdapterBase

class LeftMenuAdapter : ListAdapterBase<LeftMenuItem, LeftMenuAdapter.LeftMenuItemViewHolder>() {

    /**
     * Starts at NO_POSITION, so no row is activated until setSelectedPosition is called.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    lateinit var listener: (MenuTypeItem) -> Unit

    // view type 0 is the header, 1 is a regular menu item
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            MenuTypeItem.HEADER -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item rows need the item and whether the row is the selected one, while the header binds
        // with no data.
        if (getItemViewType(position) == 1) {
            (holder as LeftMenuItemViewHolder).bind(getItem(position), selectedPosition == position)
        } else
            (holder as LeftMenuHeaderViewHolder).bind()
    }

    override fun bindViewHolder(holder: LeftMenuItemViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.header_left_menu, parent, false)
            LeftMenuHeaderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_left_menu, parent, false)
            view.background = HighlightDrawables.createBackground(parent.context)
            LeftMenuItemViewHolder(view)
        }
    }

    fun setSelectedPosition(position: Int) {
        // The previously selected row is redrawn first so that it loses its activated state, and
        // then the new row is redrawn with it.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    inner class LeftMenuHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The root view of the header layout must be a LeftMenuHeaderView, otherwise this cast
         * throws ClassCastException.
         */
        private val headerView = view as LeftMenuHeaderView

        fun bind() {
            headerView.bind()
        }
    }

    inner class LeftMenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val menuItemView = view as LeftMenuItemView

        fun bind(item: LeftMenuItem, isActivated: Boolean) {
            menuItemView.bind(item)
            // This is true only for the row at selectedPosition.
            menuItemView.isActivated = isActivated
            // The handler is replaced on every bind, so a recycled view reports the type of its
            // current item.
            menuItemView.setOnClickListener { listener(item.type) }
        }

    }
}
