/*
 * A paginated RecyclerView adapter for order history that picks one of two row layouts per order
 * and remembers which rows are expanded. getContentViewType returns type 1 for orders that
 * OrderStatusHelper says can be cancelled, and onCreateContentViewHolder turns type 1 into the
 * time-order holder; every other order gets the plain holder. Both holders write expand changes
 * into the shared expandedPositions set and read it back when they bind. The lateinit listener
 * must be assigned before any row's click lambda runs, and assigning mapClickListener rebinds
 * every row.
 */
package app.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.enummaps.OrderStatusHelper
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.feature.history.view.HistoryOrderItemView
import com.norneno.presentation.feature.history.view.HistoryTimeOrderItemView

import kotlin.reflect.KFunction1

class HistoryOrderAdapter : PaginatedAdapter<Order, RecyclerView.ViewHolder>() {
    /**
     * Holds the adapter positions of expanded rows; a row whose position is in this set is bound
     * in its expanded state.
     */
    private val expandedPositions = mutableSetOf<Int>()
    /**
     * A bound reference to updateItem, handed to time-order views so they can ask for their own
     * row to be redrawn.
     */
    private val updateItemRef: KFunction1<Int, Unit> = ::updateItem

    /**
     * Receives the row's order on click; it is lateinit, so a click before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ((Order) -> Unit)

    var mapClickListener: ((String) -> Unit)? = null
        set(value) {
            field = value
            // Rebinds all rows so that views already on screen get the new map listener, which
            // each bind passes on.
            notifyDataSetChanged()
        }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 uses the time order layout, any other the plain order layout
        return when (viewType) {
            1 -> TimeOrderViewHolder(
                inflater.inflate(
                    R.layout.list_item_history_order_time,
                    parent,
                    false,
                ),
            )
            else -> OrderViewHolder(
                inflater.inflate(
                    R.layout.list_item_history_order,
                    parent,
                    false,
                ),
            )
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OrderViewHolder -> holder.bind(getItem(position))
            is TimeOrderViewHolder -> holder.bind(getItem(position))
        }
    }

    override fun getContentViewType(position: Int): Int {
        val order = getItem(position)
        return when {
            // For example, an order for which canCancel returns true gets type 1 and the time
            // layout, while any other order gets type 0.
            OrderStatusHelper.canCancel(order) -> 1
            else -> 0
        }
    }

    /**
     * Calls notifyItemChanged, which makes RecyclerView rebind only this position.
     */
    private fun updateItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * The callback through which row views report that they were expanded or collapsed.
     */
    interface ExpandListener {
        fun onExpandChanged(expanded: Boolean)
    }

    inner class OrderViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * This is registered once per holder, and adapterPosition is read when the event fires, so
         * the holder's current position is the one recorded.
         */
        init {
            (itemView as HistoryOrderItemView).setExpandListener(
                object : ExpandListener {
                    override fun onExpandChanged(expanded: Boolean) {
                        if (expanded) {
                            expandedPositions.add(adapterPosition)
                        } else {
                            expandedPositions.remove(adapterPosition)
                        }
                    }
                },
            )
        }

        /**
         * Passes a click lambda that forwards this order to listener, then restores expansion from
         * expandedPositions with false as the second argument.
         */
        fun bind(order: Order) {
            (itemView as HistoryOrderItemView).bind(order, { listener.invoke(order) })
            (itemView as HistoryOrderItemView).setExpanded(
                expandedPositions.contains(adapterPosition),
                false,
            )
            (itemView as HistoryOrderItemView).setMapClickListener(mapClickListener)
        }
    }

    inner class TimeOrderViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        init {
            (itemView as HistoryTimeOrderItemView).setExpandListener(
                object : ExpandListener {
                    override fun onExpandChanged(expanded: Boolean) {
                        if (expanded) {
                            expandedPositions.add(adapterPosition)
                        } else {
                            expandedPositions.remove(adapterPosition)
                        }
                    }
                },
            )
        }

        /**
         * Works like OrderViewHolder.bind but also gives the view updateItemRef and this row's
         * position, so the view can request its own rebind.
         */
        fun bind(order: Order) {
            (itemView as HistoryTimeOrderItemView).bind(order, { listener.invoke(order) }, updateItemRef, adapterPosition)
            (itemView as HistoryTimeOrderItemView).setExpanded(
                expandedPositions.contains(adapterPosition),
                false,
            )
            (itemView as HistoryTimeOrderItemView).setMapClickListener(mapClickListener)
        }
    }
}
