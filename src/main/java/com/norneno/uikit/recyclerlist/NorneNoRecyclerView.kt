/*
 * Once an empty view is set, the list hides itself and shows that view while its adapter has no
 * items, and does the reverse otherwise. An observer kept on the current adapter rechecks on full
 * changes, insertions and removals. With no empty view set, the list's visibility is left alone.
 */
package com.norneno.uikit.recyclerlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Список, который вместо себя показывает заданный вид, когда пуст
 */
class NorneNoRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Moving the observer to the new adapter keeps a replaced adapter from triggering checks.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val view = emptyView ?: return
        // A missing adapter counts as empty.
        val empty = (adapter?.itemCount ?: 0) == 0
        view.visibility = if (empty) View.VISIBLE else View.GONE
        visibility = if (empty) View.GONE else View.VISIBLE
    }
}
