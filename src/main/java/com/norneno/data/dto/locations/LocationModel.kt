package com.norneno.data.dto.locations

import android.os.Parcel
import android.os.Parcelable

/** A row of the location list: a country (modelId = zone), a city or a district (modelId = id). */
class LocationModel(val modelId: String?, val iconResId: Int, val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(modelId)
        dest.writeInt(iconResId)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(source: Parcel) =
            LocationModel(source.readString(), source.readInt(), source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<LocationModel>(size)
    }
}
