/*
 * Iterates a view's direct children in index order, yielding nothing when the view is not a
 * ViewGroup. The iterator records the child count when it is created and throws
 * ConcurrentModificationException if that count changes during iteration.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import java.util.ConcurrentModificationException

/**
 * A [Sequence] implementation that returns the immediate children of a given [View].
 */
internal class ChildViewSequence(private val view: View) : Sequence<View> {
    override fun iterator(): Iterator<View> {
        return if (view is ViewGroup) ChildViewIterator(view)
        else emptyList<View>().iterator()
    }

    private class ChildViewIterator(private val group: ViewGroup) : Iterator<View> {
        private var index = 0
        /**
         * Captured once at construction and compared on every hasNext call, so a change in child
         * count is reported.
         */
        private val childCount = group.childCount

        private fun verifyUnchanged() {
            if (childCount != group.childCount) {
                throw ConcurrentModificationException()
            }
        }

        override operator fun hasNext(): Boolean {
            verifyUnchanged()
            return index < childCount
        }

        override fun next(): View {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            return group.getChildAt(index++)
        }
    }
}
