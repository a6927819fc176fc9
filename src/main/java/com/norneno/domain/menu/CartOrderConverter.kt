/*
 * Rebuilds cart items from a past order using the cached menu. For each ordered item it takes the
 * first food parameter that matches by id or by vendor code and copies the order's modifier counts
 * onto a clone of it. The item is rejected if its modifiers break the menu's group limits or its
 * recorded cost is not positive. Rejected items are dropped through mapNotNull, so the result can
 * be shorter than the order.
 */
package com.norneno.domain.menu

import app.network.response.MenuResponse

import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.history.CartOrder
import com.norneno.data.dto.history.CartOrderItem

object CartOrderConverter {

    fun convertOrder(order: CartOrder, cachedMenu: MenuResponse): List<CartItem> {
        return order.items.mapNotNull { orderedItem ->
            findCartItem(orderedItem, cachedMenu)
        }
    }

    private fun findCartItem(orderedItem: CartOrderItem, menu: MenuResponse): CartItem? {
        // A menu without foods rejects every ordered item.
        val availableFoods = menu.foods ?: return null

        for (availableFood in availableFoods) {
            val parameters = availableFood.parameters ?: continue

            for (parameter in parameters) {
                val isIdMatch = parameter.parameterId == orderedItem.id
                // Both vendor codes must be non-null, so two missing codes never count as a match.
                val isVendorCodeMatch =
                    parameter.vendorCode != null && orderedItem.vendorCode != null &&
                            parameter.vendorCode == orderedItem.vendorCode

                if (!isIdMatch && !isVendorCodeMatch) continue

                // Counts go onto the value returned by clone(), while validation below uses the
                // original parameter together with the order's modifier list.
                val populatedParameter = parameter.clone()
                applyCategoryCounts(orderedItem.modifiers, populatedParameter)

                val hasInvalidModifiers = hasInvalidModifiers(parameter, orderedItem.modifiers)
                // The first matching parameter decides the outcome; a rejection returns null
                // without trying later parameters or foods.
                if (hasInvalidModifiers) return null

                // A cost of 0.0 or below rejects the item.
                val priceIsValid = !(orderedItem.cost <= 0.0)
                if (!priceIsValid) return null

                return CartItem(
                    food = availableFood,
                    chosenParameter = populatedParameter,
                    count = orderedItem.count
                )
            }
        }
        return null
    }

    private fun applyCategoryCounts(
        orderModifiers: List<Modifier>?,
        parameter: FoodParameter
    ) {
        // Nothing is copied when the order has no modifiers or the parameter has no groups.
        orderModifiers ?: return
        val groups = parameter.categoryModifiers ?: return
        val allModifiers = groups.flatMap { group -> group.modifiers ?: emptyList() }
        allModifiers.forEach { infoModifier ->
            copyModifierCount(orderModifiers, infoModifier)
        }
    }

    /**
     * Returns true if any modifier group is violated. A group's count is the sum of the counts of
     * order modifiers matched by id or sameWithModifier. A group with min and max both 0 always
     * passes. A group with zero picks fails only if it is required. Otherwise the count must lie
     * within min..max. For example, min 1, max 3 and 4 picked gives true. Null groups give false.
     */
    fun hasInvalidModifiers(
        initial: FoodParameter,
        modifiers: List<Modifier>?
    ): Boolean {
        return initial.categoryModifiers?.find { categoryModifiers ->
            val modifiersCount = categoryModifiers.modifiers?.sumOf { metaModifier ->
                modifiers?.find { eachMod -> eachMod.id == metaModifier.id || eachMod.sameWithModifier(metaModifier) }?.count ?: 0
            } ?: 0

            val modifierIsOkay = when {
                categoryModifiers.minimumCount == 0 && categoryModifiers.maximumCount == 0 -> true
                !categoryModifiers.isRequired && modifiersCount == 0 -> true
                categoryModifiers.isRequired && modifiersCount == 0 -> false
                categoryModifiers.maximumCount >= modifiersCount &&
                        categoryModifiers.minimumCount <= modifiersCount -> true
                else -> false
            }

            !modifierIsOkay
        } != null
    }

    private fun copyModifierCount(
        orderModifiers: List<Modifier>,
        infoModifier: Modifier
    ) {
        // The first matching order modifier's count becomes foodCount; menu modifiers with no
        // match keep their previous foodCount.
        orderModifiers
            .find { it.id == infoModifier.id || it.sameWithModifier(infoModifier) }
            ?.let { matchedOrderModifier ->
                infoModifier.foodCount = matchedOrderModifier.count
            }
    }
}
