/*
 * Joins a cart item's name and its chosen parameter's full description, with " - " between them.
 */
package com.norneno.domain.enummaps

import com.norneno.data.dto.cart.CartItem

internal object CartItemTitleWithOption : (CartItem) -> String {
    override fun invoke(item: CartItem): String {
        return item.name + " - " + item.chosenParameter.fullDescription
    }
}
