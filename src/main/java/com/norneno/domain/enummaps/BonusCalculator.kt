/*
 * Works out the money figures for a cart: item totals, the payable total with discounts and
 * delivery, whether the minimum order sum is met, bonus accrual and the most bonus that can be
 * spent. Every figure starts from itemTotalForCount, summed over the whole cart or over items
 * matching a flag through sumWhere. Discounts come from DiscountCalculator, which is handed this
 * calculator so it can reuse the same item totals. Rates and switches are read on each call from
 * the SettingsPrefs singleton, and the user's balance from UserPrefs.
 */
package com.norneno.domain.enummaps

import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import app.ui.util.isZero
import app.ui.util.roundTo
import com.norneno.data.dto.cart.CartItem
import com.norneno.domain.Basket
import kotlin.math.min

class BonusCalculator(
    private val deliveryChecker: DeliveryChecker,
    private val discounts: DiscountCalculator
) {

    /** Sum of item totals for the items matching [predicate], or for all items when it is null. */
    fun sumWhere(cart: Basket, predicate: ((CartItem) -> Boolean)?): Double =
        sumItemTotals(
            cart.getCartItems()
                .filter { item -> predicate == null || predicate(item) }
        )

    /**
     * Fraction of value lost to discounts among accrual items, e.g. base 1000 and discount 100
     * give 0.1. The base counts only items that are also discount-flagged, while the discount
     * counts every accrual item.
     */
    private fun accrualRatio(cart: Basket): Double {
        val accrualBase = sumWhere(cart) { item ->
            item.bonuses?.accrual == true && item.cartSettings.discount
        }
        val accrualDiscount = discounts.getTotalDiscount(cart, this) { item ->
            item.bonuses?.accrual == true
        }
        // A zero base returns 0.0 instead of dividing by zero.
        if (accrualBase.isZero) return 0.0
        return accrualDiscount / accrualBase
    }

    private fun accrualAmount(cart: Basket, ratio: Double): Double {
        // With no configured percentage the rate is 0, so only fixed per-unit rewards accrue.
        val itemsRate = SettingsPrefs.instance.itemsPercent ?: 0.0
        val multiplier = itemsRate / 100.0

        val eligibleItems = cart.getCartItems()
            .filter { item -> item.bonuses?.accrual == true }

        return eligibleItems.sumOf { item ->
            // A fixed bonus per unit takes precedence over the percentage
            val fixedReward = item.chosenParameter.bonuses
            // For example, a fixed reward of 5 with count 3 gives 15, and the percentage is
            // skipped for that item.
            if (fixedReward > 0) {
                return@sumOf fixedReward.toDouble() * item.count

            }

            val itemBaseValue = itemTotal(item)
            // Only discount-flagged items are reduced by the ratio, e.g. total 500, ratio 0.1 and
            // rate 5 give 500 × 0.9 × 0.05 = 22.5.
            val eligibleValue = if (item.cartSettings.discount) {
                itemBaseValue * (1.0 - ratio)
            } else {
                itemBaseValue
            }

            eligibleValue * multiplier
        }
    }

    fun cartTotal(cart: Basket): Double {

        var total = 0.0
        for (element in cart.getCartItems()) {
            total += itemTotal(element)
        }

        return total
    }

    fun itemTotal(item: CartItem): Double {
        return itemTotalForCount(item, item.count)
    }

    /**
     * Item total as if its quantity were [count]: {@code (base + extras) x count}.
     * Offer items and non-positive quantities count as zero.
     */
    fun itemTotalForCount(item: CartItem, count: Int): Double {
        // Offer items add nothing to any total, sum or accrual built from this method.
        if (item.isOfferItem) return 0.0
        if (count <= 0) return 0.0

        // Modifier amounts are per unit, e.g. cost 10, count 2 and one modifier of count 2 at 1.5
        // give 20 + 2 × 3 = 26.
        val base = count * item.chosenParameter.cost
        val extras = item.chosenParameter.categoryModifiers
            .orEmpty()
            .flatMap { it.modifiers.orEmpty() }
            .sumOf { it.count * it.cost }

        return base + count * extras
    }

    /**
     * Amount counted toward the minimum order: minimumSum-flagged items, less their discounts,
     * less the bonus discount. The bonus is kept out only when the setting is explicitly false,
     * and a missing bonusesSettings still subtracts it.
     */
    fun remainingSum(cart: Basket, discount: Double): Double {

        val total = sumWhere(cart) { item ->
            item.cartSettings.minimumSum
        }

        val discountSum = discounts.getTotalDiscount(cart, this) { item ->
            item.cartSettings.minimumSum
        }

        var discountBonus = discount
        if (SettingsPrefs.instance.bonusesSettings?.minimumSum == false) discountBonus = 0.0
        return total - discountSum - discountBonus
    }

    fun minimumOrderSum(isPickup: Boolean): Double {
        val pickupMinimum = SettingsPrefs.instance.regionalSettings
            ?.pickupSettings
            ?.minSum
            ?: 0.0

        // A missing pickup minimum reads as 0.0, so pickup then needs no minimum. A negative
        // configured value falls back to the delivery requirement.
        return if (isPickup && pickupMinimum >= 0) {
            pickupMinimum
        } else {
            deliveryChecker.getRequiredOrderSum()
        }
    }

    fun canCoverOrder(cart: Basket, isPickup: Boolean, discount: Double): Boolean {
        val remainingAmount = remainingSum(cart, discount)
        return remainingAmount >= minimumOrderSum(isPickup)
    }

    /**
     * Cart total, optionally reduced by item discounts, increased by the delivery cost
     * and reduced by the bonus discount
     */
    fun payableTotal(
        cart: Basket,
        bonusDiscount: Double = 0.0,
        includeItemDiscounts: Boolean = true,
        includeDelivery: Boolean = true,
    ): Double {
        val subtotal = cartTotal(cart)
        // With nothing to apply, the raw subtotal is returned without asking for discounts.
        if (!includeItemDiscounts && !includeDelivery && bonusDiscount <= 0) return subtotal
        var total = subtotal - if (includeItemDiscounts) {
            discounts.getTotalDiscount(cart, this)
        } else {
            0.0
        }
        // The bonus discount is passed along so it can count toward the free-delivery threshold.
        if (includeDelivery && !cart.isPickupMode()) total += deliveryCost(cart, bonusDiscount)
        if (bonusDiscount > 0) total -= bonusDiscount
        return total
    }

    fun deliveryCost(cart: Basket, discount: Double): Double {
        val freeEligibleTotal = sumWhere(cart) { item ->
            item.cartSettings.freeDelivery
        }

        val freeEligibleDiscount = discounts.getTotalDiscount(cart, this) { item ->
            item.cartSettings.freeDelivery
        }

        var amount = freeEligibleTotal - freeEligibleDiscount
        // The bonus lowers the amount checked against the free-delivery threshold only when that
        // setting is true.
        if (SettingsPrefs.instance.bonusesSettings?.freeDelivery == true) amount -= discount
        return if (deliveryChecker.isDeliveryFree(amount)) 0.0 else deliveryChecker.getDeliveryCost()
    }

    fun sumItemTotals(list: List<CartItem>): Double =
        list.sumOf { item -> itemTotal(item) }

    /**
     * Scales total by the part of the discounted subtotal not covered by selected, e.g. subtotal
     * 1000, selected 200 and total 50 give 40.
     */
    private fun proportionalShare(cart: Basket, total: Double, selected: Double): Double {

        val subtotal = cartTotal(cart) - discounts.getTotalDiscount(cart, this)
        if (subtotal.isZero) return 0.0
        return total * (subtotal - selected) / subtotal
    }

    fun bonusAccrual(cart: Basket, discount: Double): Double {
        val ratio = accrualRatio(cart)
        val accrual = accrualAmount(cart, ratio)

        // When enabled, spending bonus shrinks the accrual in proportion to the bonus discount.
        val total = if (SettingsPrefs.instance.isDecreaseEnabled)
            proportionalShare(cart, accrual, discount)
        else
            accrual

        return total.roundTo()
    }

    /**
     * Maximum bonus write-off amount
     */
    private fun maxWithdrawAmount(cart: Basket): Double {
        // Cap is the given percentage of the discounted value of withdraw items, e.g. 800 at 30
        // gives 240. A missing rate gives 0.
        val total = sumWhere(cart) { it.bonuses?.withdraw == true }
        val rate = SettingsPrefs.instance.bonusesSettings?.ruleSettings?.withdraw?.items ?: 0
        val allowed = rate / 100f

        val discount = discounts.getTotalDiscount(cart, this) { item ->
            item.bonuses?.withdraw == true
        }

        val cap = (total - discount) * allowed

        return cap.roundTo()
    }

    /**
     * Bonus amount that can be spent on the cart: the balance, capped by the write-off limit
     */
    fun maxDiscount(cart: Basket): Double {
        val balance = UserPrefs.instance.balance
        // A zero balance returns early, and the cap is not computed.
        if (balance.isZero) return 0.0
        return min(balance.roundTo(), maxWithdrawAmount(cart))
    }
}
