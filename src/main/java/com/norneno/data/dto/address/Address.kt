/*
 * A saved address that Gson reads and that is passed between Android components as a Parcelable.
 * getData takes the name and the district name from their own properties and every other name from
 * the fields map. The parcel holds the nullable values via writeValue and the map as a key list
 * followed by a value list, read back in the same order.
 */
package com.norneno.data.dto.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.textdata.TextDataModelName
import java.util.Locale

/** A saved delivery address. */
class Address(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: AddressType? = null,
    @SerializedName("district_id") val districtId: Int? = null,
    @SerializedName("district_name") val districtName: String? = null,
    /** Address fields keyed by the lower-cased [TextDataModelName], e.g. "street", "home", "apartment". */
    @SerializedName("fields") val fields: Map<String, String>? = null
) : Parcelable {

    fun getData(modelName: TextDataModelName): String? = when (modelName) {
        TextDataModelName.ADDRESS_NAME -> name
        TextDataModelName.ADDRESS_DISTRICT -> districtName
        else -> fields?.get(modelName.name.lowercase(Locale.US))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeValue(type)
        dest.writeValue(districtId)
        dest.writeString(districtName)
        dest.writeStringList(fields?.keys?.toList())
        dest.writeStringList(fields?.values?.toList())
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(source: Parcel): Address {
            val loader = Address::class.java.classLoader
            val id = source.readValue(loader) as Int?
            val name = source.readString()
            val type = source.readValue(loader) as AddressType?
            val districtId = source.readValue(loader) as Int?
            val districtName = source.readString()
            val keys = source.createStringArrayList()
            // A null key list keeps fields null; a null value list becomes empty, and zip then
            // stops at the shorter list, giving an empty map.
            val values = source.createStringArrayList().orEmpty()
            return Address(id, name, type, districtId, districtName, keys?.zip(values)?.toMap())
        }

        override fun newArray(size: Int) = arrayOfNulls<Address>(size)
    }
}
