package com.norneno.data.dto.bonuses

import com.google.gson.annotations.SerializedName

class BonusesSettings(
    @SerializedName("enable") val enable: Boolean = false,
    @SerializedName("referral_enable") val referralEnable: Boolean = false,
    @SerializedName("show_reports") val showReports: Boolean = false,
    /** Bonuses spent count towards the minimum order sum. */
    @SerializedName("minimum_sum") val minimumSum: Boolean? = null,
    /** Bonuses spent count towards the sum for free delivery. */
    @SerializedName("free_delivery") val freeDelivery: Boolean? = null,
    @SerializedName("rule_settings") val ruleSettings: RuleSettings? = null
) {
    class RuleSettings(
        @SerializedName("accrual") val accrual: Accrual? = null,
        @SerializedName("withdraw") val withdraw: Withdraw? = null
    )

    class Accrual(
        /** Percent of the items' sum accrued. */
        @SerializedName("items_percent") val itemsPercent: Double? = null,
        @SerializedName("withdraw") val withdraw: Boolean? = null,
        @SerializedName("decrease") val decrease: Boolean? = null
    )

    /** [items]: percent of the items' sum that bonuses may pay. */
    class Withdraw(@SerializedName("items") val items: Int? = null)
}
