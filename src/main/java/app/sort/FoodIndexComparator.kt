/*
 * Orders foods by ascending index; equal indexes compare as equal.
 */
package app.sort

import com.norneno.data.dto.foods.Food

class FoodIndexComparator : Comparator<Food> {
    override fun compare(f1: Food, f2: Food): Int =
        when {
            f1.index < f2.index -> -1
            f1.index == f2.index -> 0
            else -> 1
        }
}
