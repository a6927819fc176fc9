/*
 * Turns flat food and category lists into a MenuFood tree. buildMenu first adds synthetic
 * recommended, popular and favorites categories, then groups published foods by category id and by
 * the special ids, attaches each sorted group to its published category, and finally assembles the
 * result. If no subcategory has foods, the result is a flat sorted list of non-empty categories.
 * Otherwise it is the published top categories, each carrying its sorted subcategories, with empty
 * ones dropped. The order of steps matters because later steps read the foods that attachFoods
 * sets on the shared CategoryFood objects.
 */
package com.norneno.domain.menu

import android.util.SparseArray
import app.sort.CategoryFoodIndexComparator
import app.sort.FoodIndexComparator
import app.ui.util.isEmpty
import app.ui.util.removeKeys
import app.ui.util.getStringResource
import app.ui.util.isNullOrEmpty
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.MenuFood
import java.util.Collections
import java.util.ConcurrentModificationException

class MenuBuilder {

    private val categorySorter = CategoryFoodIndexComparator()
    private val foodSorter = FoodIndexComparator()

    /**
     * One food can land in several groups: a published food in category 3 that is recommended, has
     * popularOrder 2 and is a favorite appears under 3, recommendedId, popularId and favoritesId.
     * Unpublished foods appear in none.
     */
    private fun groupFoodsByCategory(
        allFoods: List<Food>,
        favoriteIds: List<Int>?
    ): SparseArray<MutableList<Food>> {
        val map = SparseArray<MutableList<Food>>()
        for (food in allFoods) {
            if (!food.published) {
                continue
            }

            // add to own category
            val categoryId = food.categoryId
            // SparseArray returns null for a missing key, so each group list is created on first
            // use; putting the same list again afterwards does no harm.
            var foods: MutableList<Food>? = map[categoryId]
            if (foods == null) {
                foods = ArrayList()
            }
            foods.add(food)
            map.put(categoryId, foods)

            // add to recommended
            if (food.recommend) {
                foods = map[MenuCategoryIds.recommendedId]
                if (foods == null) {
                    foods = ArrayList()
                }
                foods.add(food)
                map.put(MenuCategoryIds.recommendedId, foods)
            }

            // add to popular
            if (food.popularOrder > 0) {
                foods = map[MenuCategoryIds.popularId]
                if (foods == null) {
                    foods = ArrayList()
                }
                foods.add(food)
                map.put(MenuCategoryIds.popularId, foods)
            }

            // add to favorites
            if (favoriteIds != null && favoriteIds.contains(food.id)) {
                foods = map[MenuCategoryIds.favoritesId]
                if (foods == null) {
                    foods = ArrayList()
                }
                foods.add(food)
                map.put(MenuCategoryIds.favoritesId, foods)
            }
        }
        return map
    }

    private fun indexTopCategories(categories: List<CategoryFood>): SparseArray<CategoryFood> {
        val map = SparseArray<CategoryFood>()
        val list = ArrayList<CategoryFood>()

        // keep only published top categories
        for (category in categories) {
            if (category.isNotExistsParent && category.published) {
                list.add(category)
            }
        }

        // map by ids
        for (category in list) {
            // If two categories share an id, the later one replaces the earlier one.
            map.put(category.id, category)
        }
        return map
    }

    /**
     * Accepts null so a missing SparseArray lookup can be passed directly.
     */
    private fun removeEmptyCategories(categories: MutableList<CategoryFood>?) {
        if (categories != null) {
            val iterator = categories.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().foods.isNullOrEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    private fun sortCategories(categories: MutableList<CategoryFood>?) {
        if (categories != null) {
            Collections.sort(categories, categorySorter)
        }
    }

    private fun sortFoods(foods: MutableList<Food>) {
        Collections.sort(foods, foodSorter)
    }

    fun buildMenu(allFoods: List<Food>, menuCategories: List<CategoryFood>, favoriteIds: List<Int>?): MenuFood {
        // The list is copied, but the CategoryFood objects are shared, and their foods and
        // subCategories are set in place.
        val categories = menuCategories.toMutableList()
        addSpecialCategories(categories, favoriteIds)
        attachFoods(categories, groupFoodsByCategory(allFoods, favoriteIds))
        return assembleMenu(categories)
    }

    private fun addSpecialCategories(categories: MutableList<CategoryFood>, favoriteIds: List<Int>?) {
        // Matching is by localized name, so a category that already has this name is kept as it
        // is, and the foods grouped under recommendedId reach it only if its id equals that key.
        val recommendedName = R.string.menu_category_recommended.getStringResource()
        if (categories.find { it.name == recommendedName } == null) {
            categories.add(CategoryFood(
                MenuCategoryIds.recommendedId,
                -1,
                0,
                recommendedName,
                null,
                null,
                true,
                true
            ))
        }

        val popularName = R.string.menu_category_popular.getStringResource()
        if (categories.find { it.name == popularName } == null) {
            categories.add(CategoryFood(
                MenuCategoryIds.popularId,
                -2,
                0,
                popularName,
                null,
                null,
                true,
                true
            ))
        }

        val favoritesName = R.string.menu_category_favorites.getStringResource()
        val cat = categories.find { it.name == favoritesName }
        when {
            // The favorites category is added only when there are favorite ids and removed when
            // there are none; if none of the favorites is published, it gets no foods and is
            // dropped later as empty.
            cat == null && favoriteIds != null && !favoriteIds.isEmpty() -> {
                categories.add(CategoryFood(
                    MenuCategoryIds.favoritesId,
                    -3,
                    0,
                    favoritesName,
                    null,
                    null,
                    true,
                    true
                ))
            }
            (favoriteIds == null || favoriteIds.isEmpty()) && cat != null -> {
                categories.remove(cat)
            }
        }
    }

    /**
     * Top categories are skipped, subcategories without foods are removed from the passed list
     * itself so later steps never see them, and the rest are grouped by parent id.
     */
    private fun groupSubCategories(categories: MutableList<CategoryFood>): SparseArray<MutableList<CategoryFood>> {
        val map = SparseArray<MutableList<CategoryFood>>()
        val iterator = categories.iterator()
        while (iterator.hasNext()) {
            val category = iterator.next()
            if (category.isNotExistsParent) {
                continue
            } else if (category.foods.isNullOrEmpty()) {
                iterator.remove()
            } else {
                // map by parent id
                val parentId = category.parentId
                var categories: MutableList<CategoryFood>? = map[parentId]
                if (categories == null) {
                    categories = ArrayList()
                }
                categories.add(category)
                map.put(parentId, categories)
            }
        }
        return map
    }

    private fun attachFoods(allCategories: List<CategoryFood>, map: SparseArray<MutableList<Food>>) {
        // Unpublished categories, and those with no matching foods, keep whatever foods value they
        // already had; each attached list is sorted with foodSorter first.
        for (category in allCategories) {
            if (!category.published) {
                continue
            }

            val list = map[category.id]
            if (list != null && !list.isEmpty()) {
                sortFoods(list)
                category.foods = list
            }
        }
    }

    private fun assembleMenu(categories: MutableList<CategoryFood>): MenuFood {
        // indexTopCategories reads the list before groupSubCategories removes entries from it.
        val topMap = indexTopCategories(categories)
        val subCategoryMap = groupSubCategories(categories)

        if (subCategoryMap.isEmpty()) { // no sub-categories
            // No subcategory had foods, so every category left is judged only by whether it has
            // foods; published is not checked again here.
            removeEmptyCategories(categories)
            sortCategories(categories)
            return MenuFood(categories)
        } else { // have sub-categories
            // Deletions are collected and applied after the loop, because removing from a
            // SparseArray while indexing by position would shift later entries.
            val keysToDelete = ArrayList<Int>()
            val topSize = topMap.size()
            for (i in 0 until topSize) {
                // The size check guards against topMap changing while it is walked by position;
                // nothing in this loop modifies it.
                if (topSize != topMap.size()){
                    throw ConcurrentModificationException()
                }
                val categoryId = topMap.keyAt(i)
                val category = topMap.valueAt(i)

                // Only top categories look up children, so a subcategory whose parent is itself a
                // subcategory is never attached.
                val subCategories = subCategoryMap[category.id]
                removeEmptyCategories(subCategories)

                val hasSubCategories = !subCategories.isNullOrEmpty()
                val hasFoods = !category.foods.isNullOrEmpty()

                // For example, top category 10 with no foods but a subcategory with foods is kept
                // with that subcategory, while top category 11 with neither is dropped.
                if (!hasSubCategories && !hasFoods) {
                    keysToDelete.add(categoryId)
                } else {
                    sortCategories(subCategories)
                    category.subCategories = subCategories
                }
            }

            topMap.removeKeys(keysToDelete)

            // list top categories
            val topCategories = ArrayList<CategoryFood>()
            // SparseArray iterates in ascending id order, so the final order comes from
            // sortCategories, not from this loop.
            val remainingSize = topMap.size()
            for (i in 0 until remainingSize) {
                if (remainingSize != topMap.size() ){
                    throw ConcurrentModificationException()
                }
                topCategories.add(topMap.valueAt(i))
            }
            sortCategories(topCategories)
            return MenuFood(topCategories)
        }
    }
}
