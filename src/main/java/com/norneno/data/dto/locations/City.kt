/*
 * Gson model of one city in a country's list, with its chain and branch ids, time zone, pickup
 * mode, districts and pickup addresses; missing numbers default to 0 and a missing name to "".
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.PickupMode

class City {
    @SerializedName("id") val id: Int = 0
    @SerializedName("name") val name: String = ""
    @SerializedName("chain_id") val chainId: Int = 0
    @SerializedName("branch_id") val branchId: Int = 0
    /** Time zone id, e.g. "Europe/Minsk". */
    @SerializedName("time_zone") val timeZone: String? = null
    @SerializedName("mode") val mode: PickupMode? = null
    @SerializedName("districts") val districts: List<District>? = null
    /**
     * Declared mutable, so holders of the city can change the address list in place.
     */
    @SerializedName("pickup_addresses") val pickupAddresses: MutableList<PickupAddress>? = null
}
