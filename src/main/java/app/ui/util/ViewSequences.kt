package app.ui.util

import android.view.View

/**
 * Returns a sequence that returns the all the descendants of the given [View].
 */
fun View.descendantsOf(): Sequence<View> = ViewDescendantsSequence(this)

/**
 * Returns a [Sequence] which iterates over the immediate children of this [View] if this is a
 * [ViewGroup], otherwise the contents will be empty.
 * The view hierarchy should not be modified while this [Sequence] is being iterated, or a
 * [ConcurrentModificationException] may be thrown.
 */
fun View.childrenOf(): Sequence<View> = ChildViewSequence(this)
