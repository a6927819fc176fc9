/*
 * Gson model of a region's settings: shop flags, chat provider, payment methods, order form
 * fields, and pre-order, pickup and bonus settings. Every section is nullable, so a section
 * missing from the response stays null rather than becoming an empty object.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.TextData
import com.norneno.data.dto.bonuses.BonusesSettings
import com.norneno.data.dto.payment.Payment

class RegionalSettings {
    @SerializedName("info") val info: Info? = null
    @SerializedName("chat") val chat: Chat? = null
    /**
     * The only var here, so the payment list can be replaced after parsing.
     */
    @SerializedName("payments") var payments: List<Payment>? = null
    /** Fields of the order form. */
    @SerializedName("fields") val fields: List<TextData>? = null
    @SerializedName("pre_order_settings") val preOrderSettings: PreOrderSettings? = null
    @SerializedName("pickup_settings") val pickupSettings: PickupSettings? = null
    @SerializedName("bonuses_settings") val bonusesSettings: BonusesSettings? = null

    class Info {
        /**
         * Plain Booleans default to false, so an absent key reads as false; the nullable flags in
         * this class keep "absent" apart from an explicit false.
         */
        @SerializedName("support_feedback") val isSupportFeedback: Boolean = false
        @SerializedName("vacancies_enabled") val vacanciesEnabled: Boolean? = null
        /** Ordering in the app is switched off. */
        @SerializedName("block_app") val isBlockApp: Boolean = false
        /** Phone inputs use the country's phone mask. */
        @SerializedName("phone_mask") val phoneMask: Boolean? = null
        @SerializedName("order_countdown") val orderCountdown: Boolean? = null
    }

    class Chat {
        /** Chat provider, "jivosite". */
        @SerializedName("name") val name: String? = null
        /** Provider settings: "site_id", "widget_id". */
        @SerializedName("fields") val fields: Map<String, String>? = null
    }

    class PickupSettings {
        /**
         * Minimum order sum for pickup; null when the server sends none.
         */
        @SerializedName("min_sum") val minSum: Double? = null
    }
}
