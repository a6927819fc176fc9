/*
 * Parcelable wrapper of a string map, written as a key list followed by a value list and rebuilt
 * by zipping the two lists back together in the same order.
 */
package com.norneno.data.dto

import android.os.Parcel
import android.os.Parcelable

/** Server messages about wrong form fields, keyed by field name. */
class FieldError(val errors: Map<String, String> = emptyMap()) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(errors.keys.toList())
        dest.writeStringList(errors.values.toList())
    }

    companion object CREATOR : Parcelable.Creator<FieldError> {
        /**
         * A null list reads as empty, and zip stops at the shorter list.
         */
        override fun createFromParcel(source: Parcel) =
            FieldError(source.createStringArrayList().orEmpty().zip(source.createStringArrayList().orEmpty()).toMap())

        override fun newArray(size: Int) = arrayOfNulls<FieldError>(size)
    }
}
