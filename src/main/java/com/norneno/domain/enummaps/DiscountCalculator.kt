/*
 * Works out a basket's total discount from the special offers on its discountable items,
 * optionally narrowed by a filter. Per-item discounts are summed, then capped at the discountable
 * sum that BonusCalculator reports for the same basket and filter, and the result is rounded.
 */
package com.norneno.domain.enummaps

import app.ui.util.roundTo
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.cart.CartSpecialOfferType
import com.norneno.domain.Basket

class DiscountCalculator {

    fun getTotalDiscount(basket: Basket, bonus: BonusCalculator, filter: ((CartItem) -> Boolean)? = null): Double {
        val discount = calculateDiscount(basket, bonus, filter)
        return discount.roundTo()
    }

    private fun calculateDiscount(basket: Basket, bonus: BonusCalculator, filter: ((CartItem) -> Boolean)?): Double {
        val totalDiscountableSum = bonus.sumWhere(basket, filter)
        // Nothing discountable means no discount, whatever the offers say.
        if (totalDiscountableSum == 0.0) return 0.0
        val calculatedDiscount = sumItemDiscounts(basket, filter, bonus)
        // Caps the discount: offers worth 50 against a discountable sum of 40 yield 40.
        return if (!(calculatedDiscount > totalDiscountableSum)) calculatedDiscount
        else totalDiscountableSum
    }

    private fun sumItemDiscounts(
        basket: Basket,
        filter: ((CartItem) -> Boolean)?,
        bonus: BonusCalculator
    ): Double {
        var discountSum = 0.0
        basket.getCartItems()
            .filter { it.cartSettings.discount && (filter == null || filter(it)) }
            .forEach { discountSum += getItemDiscount(it, bonus) }
        return discountSum
    }

    private fun getItemDiscount(item: CartItem, bonus: BonusCalculator): Double {
        var totalDiscount = 0.0
        for (specialOffer in item.specialOffers) {
            // Fixed offers give discountSum per unit, e.g. 2.5 × 3 = 7.5; others treat discountSum
            // as a percentage of the item total for forCount units, e.g. 10% of 40 = 4.
            val discount = if (specialOffer.type == CartSpecialOfferType.DISCOUNT_FIXED)
                (specialOffer.discountSum * specialOffer.forCount).roundTo()
            else
                (bonus.itemTotalForCount(item, specialOffer.forCount) * specialOffer.discountSum / 100).roundTo()
            totalDiscount += discount
        }
        return totalDiscount
    }

}
