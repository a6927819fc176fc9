/*
 * Function object that returns a category food's name unchanged.
 */
package com.norneno.domain.enummaps

import com.norneno.data.dto.foods.CategoryFood

internal object CategoryFoodNameExtractor : (CategoryFood) -> String {
    override fun invoke(item: CategoryFood): String = item.name
}
