/*
 * Writes a SparseIntArray to a Parcel as a count followed by key-value int pairs, and reads that
 * same layout back.
 */
package app.ui.util

import android.os.Parcel
import android.util.SparseIntArray

fun Parcel.writeSparseIntArray(source: SparseIntArray) {
    writeInt(source.size())
    for (i in 0 until source.size()) {
        val key = source.keyAt(i)
        val value = source.get(key)
        writeInt(key)
        writeInt(value)
    }
}

fun Parcel.readSparseIntArray(): SparseIntArray {
    val sparseIntArray = SparseIntArray()

    val count = readInt()
    for (i in 0 until count) {
        // Kotlin evaluates arguments left to right, so the key is read before its value.
        sparseIntArray.put(readInt(), readInt())
    }

    return sparseIntArray
}
