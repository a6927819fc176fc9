/*
 * Function object that returns a cart item's name unchanged.
 */
package com.norneno.domain.enummaps

import com.norneno.data.dto.cart.CartItem

internal object CartItemNameExtractor : (CartItem) -> String {
    override fun invoke(item: CartItem): String = item.name
}
