/*
 * Base holder for rows that open and close on click. A click flips the local flag, redraws through
 * refreshExpandState and reports the adapter position and level to expandListener.
 */
package com.norneno.presentation.base.view.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandCollapseListener
import com.norneno.presentation.base.view.expandablerecycler.enums.WrapperType

abstract class ExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var expandListener: ExpandCollapseListener? = null

    private var _isExpanded: Boolean = false
    /**
     * Setting this only stores the value; callers such as the adapter must call refreshExpandState
     * to redraw.
     */
    var isExpanded: Boolean
        get() = _isExpanded
        set(value) {
            _isExpanded = value
        }

    /**
     * Defaults to CHILD; the adapter sets the level when it creates an expandable holder.
     */
    var viewType: WrapperType = WrapperType.CHILD

    protected fun bindClickListener(v: View) {
        v.setOnClickListener {
            when {
                isExpanded -> collapse()
                else -> expand()
            }
        }
    }

    /** Use this method to reflect expand/collapse state. */
    abstract fun refreshExpandState()

    private fun expand() {
        _isExpanded = true
        refreshExpandState()
        // adapterPosition can be NO_POSITION for a detached holder; ExpandableAdapter's expand
        // ignores out-of-range positions.
        expandListener?.onExpanded(adapterPosition, viewType)
    }

    private fun collapse() {
        _isExpanded = false
        refreshExpandState()
        expandListener?.onCollapsed(adapterPosition, viewType)
    }
}
