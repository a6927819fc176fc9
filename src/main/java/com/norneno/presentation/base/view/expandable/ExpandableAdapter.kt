/*
 * Shows a three-level tree of grandparents, parents and children as one flat RecyclerView list. A
 * collapsed item contributes only its own row; expanding it splices its flattened children in
 * right after it. Subclasses create and bind the three holder kinds, and holders report clicks
 * through the shared expand listener, which calls expand or collapse here. Every structural change
 * is followed by ItemPositionUpdater.updatePositions and a notify call, keeping each wrapper's
 * itemPosition in step with what gets bound. setItems rebuilds the list from new grandparents and
 * carries over which items were expanded.
 */
package com.norneno.presentation.base.view.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandAnimationListener
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandCollapseListener
import com.norneno.presentation.base.view.expandablerecycler.helper.ItemPositionUpdater
import com.norneno.presentation.base.view.expandablerecycler.model.Child
import com.norneno.presentation.base.view.expandablerecycler.model.ExpandableWrapper
import com.norneno.presentation.base.view.expandablerecycler.model.GrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.Parent
import com.norneno.presentation.base.view.expandablerecycler.enums.ItemPosition
import com.norneno.presentation.base.view.expandablerecycler.enums.WrapperType

abstract class ExpandableAdapter<
        C : Child,
        P : Parent<C>,
        GP : GrandParent<P, C>,
        PVH : ExpandableViewHolder,
        GPVH : ExpandableViewHolder
        >
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Flat display list whose index equals the adapter position: grandparent wrappers plus the
    // children of whatever is currently expanded.
    private val items = mutableListOf<ExpandableWrapper<C, P, GP>>()
    // Set only while the adapter is attached; when it is null, scrolling and holder lookups are
    // skipped.
    protected var recyclerView: RecyclerView? = null
        private set

    var expandCallback: ExpandAnimationListener? = null

    // Shared by all grandparent and parent holders. A collapse ignores the clicked position and
    // collapses every expanded item selected by collapseWrappers for that type.
    private val expandListener = object : ExpandCollapseListener {
        override fun onCollapsed(position: Int, type: WrapperType) {
            collapse(type, true)
        }

        override fun onExpanded(position: Int, type: WrapperType) {
            expand(position, type, true)
        }
    }

    fun hasExpandedItem() = items.firstOrNull { it.isExpanded } != null

    override fun getItemCount() = items.size

    // Out-of-range positions and unknown wrapper types both yield 0.
    override fun getItemViewType(position: Int): Int {
        if (position in 0 until items.size) {
            val wrapper = items[position]
            return when (wrapper.type) {
                WrapperType.GRANDPARENT -> TYPE_GRANDPARENT
                WrapperType.PARENT -> TYPE_PARENT
                WrapperType.CHILD -> TYPE_CHILD
                else -> super.getItemViewType(position)
            }
        }
        return 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    // Expandable holders receive the wrapper's expanded flag before binding, so a recycled holder
    // does not keep its previous item's state. The !! assumes each wrapper carries the item for
    // its own level.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position in 0 until items.size) {
            val wrapper = items[position]
            when (wrapper.type) {
                WrapperType.GRANDPARENT -> {
                    with(holder as ExpandableViewHolder) {
                        isExpanded = wrapper.isExpanded
                    }
                    bindGrandparentViewHolder(holder as GPVH, position, wrapper.grandParent!!, wrapper.itemPosition)
                }
                WrapperType.PARENT -> {
                    with(holder as ExpandableViewHolder) {
                        isExpanded = wrapper.isExpanded
                    }
                    bindParentViewHolder(holder as PVH, position, wrapper.parent!!, wrapper.itemPosition)
                }
                WrapperType.CHILD -> bindChildViewHolder(holder, position, wrapper.child!!, wrapper.itemPosition)
                else -> Unit
            }
        }
    }

    // Only grandparent and parent holders get the listener and their WrapperType, which they pass
    // back on click. Unknown view types fall back to a child holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_GRANDPARENT -> {
                val vh = createGrandparentViewHolder(parent, viewType)
                vh.expandListener = expandListener
                vh.viewType = WrapperType.GRANDPARENT
                vh
            }
            TYPE_PARENT -> {
                val vh = createParentViewHolder(parent, viewType)
                vh.expandListener = expandListener
                vh.viewType = WrapperType.PARENT
                vh
            }
            TYPE_CHILD -> createChildViewHolder(parent, viewType)
            else -> createChildViewHolder(parent, viewType)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    abstract fun createParentViewHolder(parent: ViewGroup, viewType: Int): PVH
    abstract fun createGrandparentViewHolder(parent: ViewGroup, viewType: Int): GPVH
    abstract fun createChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindParentViewHolder(holder: PVH, position: Int, item: @UnsafeVariance P, itemPosition: ItemPosition)
    abstract fun bindGrandparentViewHolder(holder: GPVH, position: Int, item: @UnsafeVariance GP, itemPosition: ItemPosition)
    abstract fun bindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: @UnsafeVariance C, itemPosition: ItemPosition)

    /** Flatten all children of the given wrapper to a single list. */
    private fun flattenChildren(wrapper: ExpandableWrapper<C, P, GP>): MutableList<ExpandableWrapper<C, P, GP>> {
        // Goes two levels deep: first the wrapper's flattened children, then the flattened
        // children of any PARENT among them, whether or not that parent is expanded. Example: a
        // grandparent with parents P1 and P2, where P1 holds c1, gives [P1, P2, c1]. The result is
        // empty when flattenedChildren is null.
        val temp = mutableListOf<ExpandableWrapper<C, P, GP>>()
        wrapper.flattenedChildren?.let { children ->
            temp.addAll(children)
            val subTemp = mutableListOf<ExpandableWrapper<C, P, GP>>()

            children
                .filter { it.type == WrapperType.PARENT }
                .forEach { child ->
                    child.flattenedChildren?.let {
                        subTemp.addAll(it)
                    }
                }
            temp.addAll(subTemp)
        }
        return temp
    }

    // Linear scan by equality on the child item. Returns -1 when no displayed row holds it, which
    // includes children of collapsed items.
    fun indexOfChild(child: @UnsafeVariance C): Int {
        items.forEachIndexed { index, wrapper ->
            if (wrapper.child == child) {
                return index
            }
        }
        return -1
    }

    fun setExpandCallbackIfAny(listener: ExpandAnimationListener) {
        this.expandCallback = listener
    }

    fun setItems(items: List<GP>) {
        // wrapItems reads the old list to restore expanded items, so it has to run before the
        // clear.
        val wrapped = wrapItems(items)
        this.items.clear()
        this.items.addAll(wrapped)
        ItemPositionUpdater.updatePositions(this.items)
        notifyDataSetChanged()
    }

    fun expand(position: Int, type: WrapperType, animating: Boolean = false) {
        // Out-of-range positions, such as a holder's NO_POSITION, are ignored, and so is expanding
        // an already expanded item.
        if (position in 0 until items.size) {
            val parent = items[position]
            val isExpanded = parent.isExpanded

            if (isExpanded) {
                return
            }

            // Closes other expanded items first: every expanded item for a grandparent, or other
            // expanded parents for a parent. This can remove rows above and shift this item.
            collapseWrappers(items, parent.type)

            parent.isExpanded = true

            // Looked up again because the collapse may have moved the item away from position.
            val startPos = items.indexOf(parent)
            recyclerView?.scrollToPosition(startPos)
            val children = parent.flattenedChildren

            children?.let {
                // Example: expanding the item at 2 with three children inserts them at 3..5, then
                // rebinds row 2 and the row now at 6.
                val insertPos = startPos + 1
                items.addAll(insertPos, it)
                ItemPositionUpdater.updatePositions(items)
                notifyItemRangeInserted(insertPos, it.size)

                notifyItemChanged(startPos)
                notifyItemChanged(insertPos + it.size)
            }

            // Only a grandparent expansion with animating set, as from a holder click, notifies
            // expandCallback.
            if (animating) {
                when (type){
                    WrapperType.GRANDPARENT -> expandCallback?.onExpand()
                    else -> Unit
                }
            }
            recyclerView?.smoothScrollToPosition(startPos)
        }
    }

    fun collapseAll() = collapseWrappers(items)

    private fun collapseWrappers(source: List<ExpandableWrapper<C, P, GP>>, target: WrapperType = WrapperType.GRANDPARENT) {
        val temp = mutableListOf<ExpandableWrapper<C, P, GP>>()
        // GRANDPARENT selects every expanded wrapper; PARENT selects only expanded parents and
        // leaves grandparents open.
        val expandedItems = source.filter {
            when (target) {
                WrapperType.GRANDPARENT -> it.isExpanded
                WrapperType.PARENT -> it.isExpanded && it.type == target
                else -> false
            }
        }

        expandedItems.forEach { wrapper ->
            wrapper.isExpanded = false
            // Runs while the wrapper is still in items, because collapseViewHolder finds its
            // position by index.
            collapseViewHolder(wrapper)
            temp.addAll(flattenChildren(wrapper))
        }

        // With nothing to remove, the flags are already cleared but no notify is sent.
        if (temp.isEmpty()) {
            return
        }

        // Removes every row equal to a collected descendant; descendants that are not shown have
        // no effect.
        items.removeAll(temp)
        ItemPositionUpdater.updatePositions(items)
        notifyDataSetChanged()
    }

    private fun collapseViewHolder(item: ExpandableWrapper<C, P, GP>) {
        // Holders that are off screen return null and pick up the state in onBindViewHolder.
        val position = items.indexOf(item)
        if (position < 0) {
            return
        }

        (recyclerView?.findViewHolderForAdapterPosition(position) as? ExpandableViewHolder)?.let {
            it.isExpanded = false
            it.refreshExpandState()
        }
    }

    private fun collapse(type: WrapperType, animating: Boolean) {
        collapseWrappers(items, type)
        if (animating) {
            when (type) {
                WrapperType.GRANDPARENT -> expandCallback?.onCollapse()
                else -> Unit
            }
        }
    }

    /**
     * It does the following:
     * + generate [ExpandableWrapper] to each [GP]
     * + restore state of already expanded items
     */
    private fun wrapItems(items: List<GP>): MutableList<ExpandableWrapper<C, P, GP>> {
        // Wraps each new grandparent. Then, for each old expanded wrapper with children, it finds
        // the new wrapper with the same uniqueParameter, marks it expanded and inserts its
        // children right after it. Example: old [A expanded, a1, a2, B] with new A', B' gives [A',
        // a1', a2', B']. Old items without a match are dropped.
        val wrappedItems = items.map { ExpandableWrapper<C, P, GP>(it) }.toMutableList()

        this.items.forEach { wrappedItem ->
            if (wrappedItem.isExpanded && wrappedItem.flattenedChildren != null) {
                wrappedItems.find { it.uniqueParameter == wrappedItem.uniqueParameter }?.let { foundItem ->
                    foundItem.isExpanded = true
                    val foundIndex = wrappedItems.indexOf(foundItem) + 1
                    wrappedItems.addAll(foundIndex, foundItem.flattenedChildren!!)
                }
            }
        }

        return wrappedItems
    }

    companion object {
        /**
         * View type ids returned by getItemViewType; any other value gets a child holder in
         * onCreateViewHolder.
         */
        const val TYPE_GRANDPARENT = 100
        const val TYPE_PARENT = 101
        const val TYPE_CHILD = 102
    }
}
