/*
 * Fixed SparseArray keys under which MenuBuilder groups its synthetic food categories.
 */
package com.norneno.domain.menu

object MenuCategoryIds {
    val recommendedId = 1437916763
    val popularId = -393940263
    val favoritesId = -1785238953
}
