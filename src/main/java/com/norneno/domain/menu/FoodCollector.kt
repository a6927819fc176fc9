/*
 * Flattens categories into one list of foods, taking each category's own foods and then those of
 * its direct subcategories; deeper levels are not visited. Null input gives an empty list.
 */
package com.norneno.domain.menu

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food

object FoodCollector {

    fun flattenFoods(onlineCategories: List<CategoryFood>?): MutableList<Food> {
        if (onlineCategories == null) return mutableListOf()
        val foodsArr = mutableListOf<Food>()

        onlineCategories.forEach { categoryFood ->
            val foods = mutableListOf<Food>()
            categoryFood.foods?.let { foods.addAll(it) }
            categoryFood.subCategories?.forEach {
                it.foods?.let(foods::addAll)
            }

            foodsArr.addAll(foods)
        }

        // toSet removes duplicates by Food equality and keeps first-occurrence order, so a food
        // listed in two subcategories appears once.
        return foodsArr
            .toSet()
            .toMutableList()
    }
}
