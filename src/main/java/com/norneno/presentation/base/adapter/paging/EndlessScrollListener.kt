/*
 * Watches a RecyclerView and asks for the next page when the user nears the end of the list. The
 * loading flag blocks further requests until the item count grows past previousTotal, which holds
 * the count at the last unlock. reset restarts this cycle, and decrementPreviousTotal lowers the
 * bar when a load added nothing. Only Linear and StaggeredGrid layout managers are handled; any
 * other makes the check return early.
 */
package com.norneno.presentation.base.adapter.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Invokes the load-more listener once the visible items come within [visibleThreshold] of the end of the list.
 */
class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true

    val visibleThreshold: Int = 20
    private var loadMoreListener: (() -> Unit)? = null

    fun setOnLoadMoreListener(action: (() -> Unit)?) {
        loadMoreListener = action
    }

    fun reset() {
        previousTotal = 0
        loading = true
    }

    /**
     * Runs only on scroll-state changes. Example with threshold 20: the first call sees a total of
     * 40 > 0, so it unlocks and stores 40. Last visible 15 plus 8 visible gives 23 >= 40 - 20, so
     * it locks and requests a page. It unlocks again once the total goes past 40.
     */
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        val layoutManager = view.layoutManager ?: return

        val visibleItemCount = getVisibleChildCount(layoutManager) ?: return
        val totalItemCount = getTotalItemCount(layoutManager) ?: return
        val lastVisibleItem = findLastVisiblePosition(layoutManager) ?: return

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        if (!loading && lastVisibleItem + visibleItemCount >= (totalItemCount - visibleThreshold)) {
            loading = true
            loadMoreListener?.invoke()
        }
    }

    fun decrementPreviousTotal() {
        // With previousTotal at 40 and no new items, this drops it to 20, so the unchanged count
        // of 40 unlocks loading on the next check.
        previousTotal -= visibleThreshold
    }

    private fun getTotalItemCount(layoutManager: RecyclerView.LayoutManager): Int? {
        return when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.itemCount
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.itemCount
            }
            else -> {
                null
            }
        }
    }

    private fun getVisibleChildCount(layoutManager: RecyclerView.LayoutManager): Int? {
        return when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.childCount
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.childCount
            }
            else -> {
                null
            }
        }
    }

    private fun findLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int? {
        return when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Staggered grids report one position per span. Only completely visible items
                // count here, and the largest position is taken.
                val lastVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPositions(null)
                findMaxPosition(lastVisibleItemPositions)
            }
            else -> {
                null
            }
        }
    }

    private fun findMaxPosition(lastVisibleItemPositions: IntArray): Int {
        // An empty span array yields 0.
        return lastVisibleItemPositions.maxOrNull() ?: 0
    }

}
