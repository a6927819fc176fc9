/*
 * Gson turns each snake_case string into its constant, e.g. "referral_code" into REFERRAL_CODE; a
 * string not listed here reads as null.
 */
package com.norneno.data.dto.bonuses

import com.google.gson.annotations.SerializedName

enum class BonusType {
    @SerializedName("registration") REGISTRATION,
    @SerializedName("order") ORDER,
    @SerializedName("birthday") BIRTHDAY,
    @SerializedName("feedback") FEEDBACK,
    @SerializedName("gift") GIFT,
    @SerializedName("promo_code") PROMO_CODE,
    @SerializedName("invitation") INVITATION,
    @SerializedName("referral") REFERRAL,
    @SerializedName("referral_code") REFERRAL_CODE,
    @SerializedName("referral_feedback") REFERRAL_FEEDBACK,
    @SerializedName("referral_order") REFERRAL_ORDER
}
