package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.delivery.WorkTime

/**
 * The properties are declared in the body with defaults. Gson sets them by reflection, so parsed
 * values replace the defaults.
 */
class District {
    @SerializedName("id") val id: Int = 0
    @SerializedName("name") val name: String = ""
    @SerializedName("phone") val phone: String? = null
    /** District that takes the orders while this one is closed; 0 for none. */
    @SerializedName("redirect_district_id") val redirectDistrictId: Int = 0
    @SerializedName("work_time") val workTime: WorkTime = WorkTime()
    @SerializedName("delivery_info") val deliveryInfo: DeliveryInfo? = null
}
