/*
 * Emptiness checks that tolerate null, and an append helper that can skip items the target already
 * holds.
 */
package app.ui.util

fun Collection<*>.isNotEmpty() = !isNullOrEmpty()
fun Collection<*>?.isNullOrEmpty() = this == null || this.isEmpty()
fun <T> MutableCollection<T>.addItems(collection: List<T>, unique: Boolean) {
    when {
        // Only items already in the receiver are filtered out; repeats inside collection itself
        // are all added, so [a] plus [b, b] gives [a, b, b].
        unique -> this.addAll(collection.filterNot { it in this })
        !unique -> this.addAll(collection)
    }
}
