/*
 * Gson maps "home", "work" and "other" to constants, each of which carries the drawable resource
 * shown as its icon.
 */
package com.norneno.data.dto.address

import by.NorneNo.ZhodinoSushiFresh.R
import com.google.gson.annotations.SerializedName

enum class AddressType(val iconRes: Int) {
    @SerializedName("home") HOME(R.drawable.ic_house),
    @SerializedName("work") WORK(R.drawable.ic_address_work),
    @SerializedName("other") OTHER(R.drawable.ic_map_pin)
}
