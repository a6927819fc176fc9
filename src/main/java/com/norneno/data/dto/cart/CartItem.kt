/*
 * A basket line: a food, the parameter chosen for it and a count, plus cart settings that fall
 * back to defaults when the food has none, and the special offers applied to the line. Most
 * read-only properties forward to the food or to the chosen parameter. clone copies the parameter
 * through its own clone, but shares the food and copies the offer list with the same offer
 * objects.
 */
package com.norneno.data.dto.cart

import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter

class CartItem(val food: Food, val chosenParameter: FoodParameter, var count: Int = 1) {
    var cartSettings = food.cartSettings ?: Food.CartSettings()
    /** A free item of a special offer. */
    var isOfferItem = false
    var offerId: String? = null
    private val offers = mutableListOf<CartSpecialOffer>()

    val specialOffers: List<CartSpecialOffer>
        get() = offers
    val name: String
        get() = food.name
    val nameWithOption: String
        get() = name + " - " + chosenParameter.fullDescription
    val description: String?
        get() = food.description
    val image: String?
        get() = food.image?.portrait
    val categoryId: Int
        get() = food.categoryId
    val parameterId: Int
        get() = chosenParameter.parameterId
    val bonuses: Food.Bonuses?
        get() = food.bonuses

    fun addSpecialOffers(offer: CartSpecialOffer) {
        offers += offer
    }

    fun clearItemOffers() = offers.clear()

    fun clone() = CartItem(food, chosenParameter.clone(), count).also {
        it.cartSettings = cartSettings
        it.isOfferItem = isOfferItem
        it.offerId = offerId
        it.offers += offers
    }
}
