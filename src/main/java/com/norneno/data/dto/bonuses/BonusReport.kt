package com.norneno.data.dto.bonuses

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One accrual (sum > 0) or write-off (sum < 0) of bonuses. */
class BonusReport(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: BonusType? = null,
    @SerializedName("sum") val sum: Double = 0.0,
    @SerializedName("date") val date: Date? = null
)
