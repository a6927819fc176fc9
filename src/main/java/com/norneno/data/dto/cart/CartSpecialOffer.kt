package com.norneno.data.dto.cart

/** An offer's discount on [forCount] units of a cart line: a sum per unit or a percentage, after [type]. */
class CartSpecialOffer(val forCount: Int, val discountSum: Double, val type: CartSpecialOfferType)
