/*
 * Whether an offer's discount is a fixed sum per unit or a percentage.
 */
package com.norneno.data.dto.cart

enum class CartSpecialOfferType { DISCOUNT_FIXED, DISCOUNT_PERCENT }
