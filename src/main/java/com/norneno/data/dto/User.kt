/*
 * Keeps order form values in a map keyed by TextDataModelName, plus a payment type id, which Gson
 * stores under "data" and "payment_type_id". Only names listed in KEPT are stored, and phone reads
 * and writes the SENDER_PHONE entry.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.*

/** The order form values kept on the device between orders. */
class User {
    @SerializedName("data") private val data = HashMap<TextDataModelName, String>()
    @SerializedName("payment_type_id") var paymentTypeId: String? = null

    var phone: String?
        get() = getData(SENDER_PHONE)
        set(value) = setData(SENDER_PHONE, value)

    fun getData(name: TextDataModelName?): String? = data[name]

    fun setData(name: TextDataModelName?, value: String?) {
        if (name !in KEPT) return
        // A null value removes the entry; the !! cannot fail, because a null name is not in KEPT
        // and returns above.
        if (value == null) data.remove(name) else data[name!!] = value
    }

    fun clear() {
        data.clear()
        paymentTypeId = null
    }

    private companion object {
        val KEPT = setOf(
            SENDER_NAME, SENDER_PHONE, SENDER_EMAIL, RECIPIENT_NAME, RECIPIENT_PHONE, ZIP_CODE, STREET, HOME, HOUSING,
            ENTRANCE, ENTRANCE_CODE, FLOOR, APARTMENT, PERSONS, DISCOUNT, COMMENT, GREETING_CARD,
            PAYMENT_TYPE, CHANGE, CLIENT_NAME, CLIENT_BIRTHDAY, CLIENT_PHONE, CLIENT_GENDER
        )
    }
}
