/*
 * Orders categories by ascending index, with equal indexes comparing as 0.
 */
package app.sort

import com.norneno.data.dto.foods.CategoryFood

class CategoryFoodIndexComparator : Comparator<CategoryFood> {
    override fun compare(f1: CategoryFood, f2: CategoryFood): Int =
        when {
            f1.index < f2.index -> -1
            f1.index == f2.index -> 0
            else -> 1
        }
}
