/*
 * Reports whether a RecyclerView adapter currently holds no items, judged only by itemCount.
 */
package app.ui.util

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.Adapter<*>.isEmpty: Boolean
    get() = itemCount == 0
