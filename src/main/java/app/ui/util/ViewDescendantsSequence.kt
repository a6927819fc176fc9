/*
 * Yields every descendant of a view using a stack of pending child sequences. Each group that has
 * children is pushed when it is returned. A group's children are yielded in full before any of
 * their own children, and the pending groups are visited last-pushed first.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup

/**
 * A sequence that returns the descendants of a given view.
 */
internal class ViewDescendantsSequence(private val view: View) : Sequence<View> {
    override fun iterator(): Iterator<View> =
        if (view is ViewGroup) {
            DescendantsIterator(view)
        } else {
            emptyList<View>().iterator()
        }

    private class DescendantsIterator(view: View) : Iterator<View> {
        private val pending = ArrayList<Sequence<View>>().apply {
            add(view.childrenOf())
        }
        /**
         * The root's children are popped at once, so pending starts empty.
         */
        private var currentIterator: Iterator<View> = pending.pop().iterator()

        override fun hasNext(): Boolean {
            // One pop per call is enough because only groups with children are ever pushed.
            if (!currentIterator.hasNext() && isNotEmpty(pending)) {
                currentIterator = pending.pop().iterator()
            }
            return currentIterator.hasNext()
        }

        override fun next(): View {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val result = currentIterator.next()
            if ((result is ViewGroup) && result.childCount > 0) {
                pending.add(result.childrenOf())
            }
            return result
        }
    }
}

private fun <T> ArrayList<T>.pop(): T = removeAt(lastIndex)
