/*
 * Lists the modifiers of one category, using a row layout chosen by the category's select type.
 * Each holder binds its view to the category, the modifier and the shared listener. It also
 * installs a notify callback that redraws rows already on screen, either the row itself or all of
 * them. The RecyclerView reference kept between attach and detach is what lets those callbacks
 * find live holders.
 */
package app.ui.modifiers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import com.norneno.presentation.feature.modifiers.view.ModifierItemView
import com.norneno.presentation.feature.modifiers.view.listener.ModifierListener
import com.norneno.uikit.recyclerlist.ListAdapterBase

class ModifierListAdapter(
    private val categoryModifiers: CategoryModifiers,
    private val modifierListener: ModifierListener
) :
    ListAdapterBase<Modifier, ModifierListAdapter.ModifierViewHolder>(categoryModifiers.modifiers.orEmpty()) {

    /**
     * Needed to look up visible holders for redraws. Set to null on detach, so callbacks that fire
     * later do nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Depends only on the category, never on position, so every row in one adapter uses the same
     * layout. Both unlimited modes share one type.
     */
    override fun getItemViewType(position: Int): Int = when (categoryModifiers.selectType) {
        SelectType.ONE_ONE -> VIEW_TYPE_ONE
        SelectType.ALL_ONE -> VIEW_TYPE_ALL_ONE
        SelectType.ALL_UNLIMITED,
        SelectType.ONE_UNLIMITED -> VIEW_TYPE_ALL_UNLIMITED
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Only rows that currently have a holder are redrawn. Rows off screen get fresh state when
     * they are bound again.
     */
    private fun refreshAllItems() {
        for (position in 0 until itemCount) {
            refreshItem(position)
        }
    }

    /**
     * Each chosen layout must inflate an AbsModifierView root, or the cast in the holder fails.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ModifierViewHolder =
        ModifierViewHolder(
            LayoutInflater.from(group.context).inflate(when (viewType) {
                VIEW_TYPE_ALL_ONE -> R.layout.list_one_all_item_modifiers
                VIEW_TYPE_ONE -> R.layout.list_one_item_modifiers
                VIEW_TYPE_ALL_UNLIMITED -> R.layout.list_item_modifiers
                else -> R.layout.list_one_all_item_modifiers
            }, group, false)
        )

    override fun bindViewHolder(holder: ModifierViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun refreshItem(position: Int) {
        // Returns quietly if the adapter is detached or no holder is shown at that position.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                as? ModifierViewHolder ?: return

        (holder.itemView as AbsModifierView).refresh()
    }

    inner class ModifierViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The cast is checked once per holder, so bind and refresh can call the modifier view API
         * directly.
         */
        private val view = view as AbsModifierView

        fun bind(modifier: Modifier) {
            view.bind(categoryModifiers, modifier, modifierListener)

            // An unlimited multi-select row only changes itself; other modes refresh every row.
            if (view is ModifierItemView &&
                categoryModifiers.selectType == SelectType.ALL_UNLIMITED) {
                // adapterPosition is read when the notification fires, not when the row is bound,
                // so it follows rows that have moved since binding.
                view.setNotifyListener { refreshItem(adapterPosition) }
            } else {
                view.setNotifyListener { refreshAllItems() }
            }
        }
    }

    companion object {

        private const val VIEW_TYPE_ALL_ONE = 0
        private const val VIEW_TYPE_ONE = 1
        private const val VIEW_TYPE_ALL_UNLIMITED = 2

    }
}
