/*
 * Reconciles cart items with the current menu by removing items whose food parameter or chosen
 * modifiers no longer match. As a side effect it writes per-food state (chosenParameterPosition,
 * parameterCount) and copies cartSettings onto surviving items. filterCart flattens the categories
 * through FoodCollector and then picks one of two passes. keepMatchingItems first drops items
 * whose parameterId appears in no food, then runs removeUnmatchedItems. Both passes mutate the
 * given list in place.
 */
package com.norneno.domain.menu

import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food

class CartItemFilter {

    /**
     * Очистка или сохранение корзины по признаку наличия блюда в структуре menu.
     */
    fun filterCart(
        categories: List<CategoryFood>,
        cartItems: MutableList<CartItem>,
        keepUnsynced: Boolean
    ) {
        val foods = FoodCollector.flattenFoods(categories)
        // An empty menu leaves the cart untouched rather than removing every item.
        if (foods.isEmpty()) return

        when {
            keepUnsynced -> keepMatchingItems(foods, cartItems)
            !keepUnsynced -> removeUnmatchedItems(foods, cartItems)
        }
    }

    fun removeUnmatchedItems(
        foods: List<Food>,
        cartItems: MutableList<CartItem>
    ) {
        // Counts are cleared first, so only counts set during this pass remain on the foods.
        foods.forEach(Food::clearParameterCount)

        val iterator = cartItems.iterator()
        while (iterator.hasNext()) {
            val cartItem = iterator.next()
            // An item is kept only if every food accepts it. A food whose parameters do not
            // include the item's parameterId accepts it, so an item missing from the menu survives
            // this method alone.
            val itemIsInvalid = !foods.all { food -> matchItemToFood(food, cartItem) }
            if (itemIsInvalid) iterator.remove()
        }
    }

    fun keepMatchingItems(
        foods: List<Food>,
        cartItems: MutableList<CartItem>
    ) {
        val iterator = cartItems.iterator()
        while (iterator.hasNext()) {
            val cartItem = iterator.next()
            if (foods.none { it.parameters?.any { param -> param.parameterId == cartItem.parameterId } == true }) {
                iterator.remove()
            }
        }
        removeUnmatchedItems(foods, cartItems)
    }

    private fun matchItemToFood(food: Food, cartItem: CartItem): Boolean {
        food.parameters.orEmpty()
            .filter { parameter -> parameter.parameterId == cartItem.parameterId }
            .forEach {
                // indexOf gives -1 when the cart's chosen parameter is not in this food's list.
                food.chosenParameterPosition =
                    food.parameters!!.indexOf(cartItem.chosenParameter)
                val foodModifiers = food.chosenParameter.categoryModifiers
                    ?.mapNotNull { category -> category.modifiers }
                    ?.flatten() ?: emptyList()

                val cartModifiers = cartItem.chosenParameter.categoryModifiers
                    ?.mapNotNull { category -> category.modifiers }
                    ?.flatten() ?: emptyList()
                cartModifiers.forEach { modifier ->
                    if (modifier.count == 0) return@forEach
                    // This returns false from matchItemToFood itself, not just from the lambda.
                    // Modifiers with count 0 are skipped. For example, a cart modifier with id 5
                    // and count 2 on a parameter that no longer offers id 5 gets the item removed.
                    foodModifiers.find { it.id == modifier.id } ?: return false
                }

                // The cart count is copied only for foods without modifiers. Because offer items
                // are checked afterwards, they always end with parameterCount 0.
                if (foodModifiers.isEmpty()) food.parameterCount = cartItem.count
                if (cartItem.isOfferItem) food.parameterCount = 0

                val settings = food.cartSettings
                if (settings != null) {
                    cartItem.cartSettings = settings
                }
            }
        // Also true when no parameter matched, which the caller counts as no conflict.
        return true
    }
}
