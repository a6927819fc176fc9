/*
 * Replaces each food's list of modifier group ids with the matching CategoryModifiers objects. The
 * lookup uses a SparseArray keyed by group id, built once per call. Ids with no group are dropped,
 * the order of the food's id list is kept, and foods without group ids are left as they were.
 */
package com.norneno.domain.menu

import android.util.SparseArray

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food

class ModifierLinker {

    /**
     * Раскладка модификаторов по ID групп у каждого блюда.
     */
    fun linkModifiers(
        foods: List<Food>,
        modifiers: List<CategoryModifiers>?
    ) {
        // With a null group list no food is changed, so existing modifiers stay in place.
        if (modifiers == null) return

        val modifiersArr = indexModifiersById(modifiers)

        foods.forEach { food ->
            val modifiersIds = food.modifiersGroupsId ?: return@forEach

            food.modifiers = modifiersIds
                .filter { id -> modifiersArr[id] != null }
                .map { id -> modifiersArr[id] }
                .toList()
        }
    }

    private fun indexModifiersById(
        modifiers: List<CategoryModifiers>
    ): SparseArray<CategoryModifiers> {
        val modifiersArr = SparseArray<CategoryModifiers>()
        // If two groups share an id, the later put overwrites the earlier one, so the last group
        // wins.
        modifiers.forEach { modifiersArr.put(it.id, it) }
        return modifiersArr
    }
}
