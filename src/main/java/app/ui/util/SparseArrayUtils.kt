/*
 * Adds an emptiness check and bulk key deletion to SparseArray; delete ignores absent keys.
 */
package app.ui.util

import android.util.SparseArray

fun SparseArray<*>.isEmpty(): Boolean = size() == 0

fun SparseArray<*>.removeKeys(keys: List<Int>) {
    keys.forEach {
        delete(it)
    }
}
