/*
 * Base RecyclerView adapter that owns the item list, adds a loading row while more pages may
 * exist, and attaches an EndlessScrollListener to its RecyclerView. A page counts as full when its
 * size equals pageSize, which is the listener's threshold of 20; a shorter page turns the loading
 * row off. The listener calls the load-more callback, and the caller hands the fetched data back
 * through addItems. Subclasses supply the content view holders and view types.
 */
package com.norneno.presentation.base.adapter.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R

abstract class PaginatedAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loadingEnabled = true
    val pageSize: Int
        get() {
            return scrollListener.visibleThreshold
        }

    private var loadingPosition: Int = RecyclerView.NO_POSITION
    private var loadMoreCallback: (() -> Unit)? = null

    private val scrollListener: EndlessScrollListener = EndlessScrollListener()

    private val items: MutableList<T> = mutableListOf()


    fun getItem(position: Int): T {
        return items[position]
    }

    val itemsData: List<T>
        get() = items

    /**
     * A null list only clears the items. A non-null list also resets the scroll listener's
     * counters. Example: 20 items keep the loading row, while 13 items remove it.
     */
    fun setItems(list: List<T>?) {
        if (list == null) {
            items.clear()
            notifyDataSetChanged()
        } else {
            resetScroll()
            setLoadingEnabled(list.size == pageSize)

            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    open fun getDataCount(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        val count = getDataCount()
        return if (loadingEnabled) {
            // loadingPosition is only updated here, so getItemViewType relies on an earlier count
            // query. With 20 items the count is 21, and position 20 is the loading row.
            loadingPosition = count
            count + 1
        } else {
            count
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == loadingPosition && loadingEnabled) {
            LOADING_TYPE
        } else {
            getContentViewType(position)
        }
    }

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Loading rows are not bound. Every other holder is cast to VH without a check.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType != LOADING_TYPE) {
            onBindContentViewHolder(holder as VH, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != LOADING_TYPE) {
            onCreateContentViewHolder(parent, viewType)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    @CallSuper
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)

        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setLoadMoreListener(action: (T?) -> Unit) {
        // The callback does nothing once loading is off. Otherwise it passes the last item, or
        // null for an empty list, so the caller can page from it.
        loadMoreCallback = {
            if (loadingEnabled) {
                val data = if (itemsData.isEmpty()) null else itemsData.getOrNull(itemsData.size - 1)
                action(data)
            }
        }.also { scrollListener.setOnLoadMoreListener(it) }
    }

    fun addItems(items: List<T>?) {
        if (items != null) {
            setLoadingEnabled(items.size == pageSize)

            // A page whose items are all present already adds nothing. Lowering previousTotal lets
            // the listener ask again.
            if (this.items.containsAll(items)) {
                scrollListener.decrementPreviousTotal()
            } else {
                // Insertion starts at the current data count, so the loading row moves down behind
                // the new items.
                val insertStart = getDataCount()
                this.items.addAll(items)
                notifyItemRangeInserted(insertStart, items.size)
            }
        }
    }

    fun resetScroll() {
        scrollListener.reset()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setLoadingEnabled(enabled: Boolean) {
        // Toggling adds or removes the loading row, so the whole list is refreshed. An unchanged
        // value does nothing.
        if (loadingEnabled == enabled) {
            return
        }
        loadingEnabled = enabled
        notifyDataSetChanged()
    }

    open fun getContentViewType(position: Int): Int {
        return 0
    }

    abstract fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindContentViewHolder(holder: VH, position: Int)

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        // Content view types must not use this value, or onCreateViewHolder builds a loading row
        // for them.
        const val LOADING_TYPE: Int = 100
    }
}
