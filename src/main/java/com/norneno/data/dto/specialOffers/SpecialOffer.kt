package com.norneno.data.dto.specialOffers

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryFood
import java.util.Date

class SpecialOffer {
    @SerializedName("id") val id: String = ""
    @SerializedName("type") val type: SpecialOfferType? = null
    @SerializedName("operating_mode") val operatingMode: OperationMode? = null
    @SerializedName("delivery_method") val deliveryMethod: OfferDeliveryMethod? = null
    @SerializedName("promo_code") val promoCode: String? = null
    /** Uses left of the promo code; checked on the server when > 0. */
    @SerializedName("promo_code_count") val promoCodeCount: Int? = null
    /** Items or categories the discount applies to (action) and the ones the cart must hold (condition). */
    @SerializedName("ids") val ids: Ids? = null
    @SerializedName("discount") val discount: Double? = null
    /** N of "every N-th item", or the count of condition items needed per free item. */
    @SerializedName("item_count") val itemCount: Int = 1
    /** One item of each condition item (category) is needed, not [itemCount] of any. */
    @SerializedName("one_item_from_conditions") val oneItemFromConditions: Boolean = false
    @SerializedName("from_sum") val fromSum: Double? = null
    @SerializedName("to_sum") val toSum: Double? = null
    @SerializedName("date_available") val dateAvailable: Date? = null
    @SerializedName("date_expiration") val dateExpiration: Date? = null
    /** ISO weekdays, "1" = Monday. */
    @SerializedName("days_of_week") val daysOfWeek: List<String>? = null
    @SerializedName("time_period") val timePeriod: Period? = null
    @SerializedName("first_purchase_enabled") val firstPurchaseEnabled: Boolean = false
    @SerializedName("authorized_users_enabled") val authorizedUsersEnabled: Boolean = false
    @SerializedName("work_with_bonuses_enabled") val workWithBonusesEnabled: Boolean = false
    /** Reusable by the same client; otherwise the server is asked. */
    @SerializedName("reuse") val reuse: Boolean = true

    var offerChecked = false
    var offerEnabled = false
    var offerPromoWork = false

    val isNeedToCheck: Boolean
        get() = firstPurchaseEnabled || !reuse || (promoCodeCount ?: 0) > 0 && promoCode != null

    val isFreeItemType: Boolean
        get() = type?.name?.startsWith("FREE_ITEM") == true

    val isDiscount: Boolean
        get() = type != null && !isFreeItemType

    val isFixedDiscountType: Boolean
        get() = type?.name?.startsWith("FIXED_") == true

    val isNextItemType: Boolean
        get() = type?.name?.contains("NEXT_ITEM") == true

    fun fromCategories() = type?.name?.endsWith("FROM_CATEGORIES") == true

    class Ids(
        @SerializedName("action") val action: Target? = null,
        @SerializedName("condition") val condition: Target? = null
    )

    class Target(
        /** Parameter ids. */
        @SerializedName("items") val items: List<Int>? = null,
        @SerializedName("categories") val categories: List<Int>? = null
    ) {
        var itemsCart: List<CartItem>? = null
        var categoriesFood: List<CategoryFood>? = null
    }

    /** Times of day, e.g. glued "10:00-12:00, 15:00-18:00", splitted ["10:00-12:00", "15:00-18:00"]. */
    class Period(
        @SerializedName("glued") val glued: String? = null,
        @SerializedName("splitted") val splitted: List<String>? = null
    )
}
