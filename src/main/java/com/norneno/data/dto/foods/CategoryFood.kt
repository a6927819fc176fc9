/*
 * A menu category that feeds the expandable list both as a grandparent of its subcategories and as
 * a parent of its foods.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName
import com.norneno.presentation.base.view.expandablerecycler.model.GrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.Parent

class CategoryFood(
    @SerializedName("id") val id: Int = 0,
    var index: Int = 0,
    /** 0 = top category. */
    @SerializedName("parent_id") val parentId: Int = 0,
    @SerializedName("name") val name: String = "",
    var foods: MutableList<Food>? = null,
    var subCategories: MutableList<CategoryFood>? = null,
    @SerializedName("published") val published: Boolean = true,
    /** Recommended, popular and favourites, made by the app. */
    override val isCustom: Boolean = false
) : GrandParent<CategoryFood, Food>, Parent<Food> {

    /**
     * True for a top category, whose parentId is 0.
     */
    val isNotExistsParent: Boolean
        get() = parentId == 0

    override val childList: List<Food>?
        get() = foods

    /**
     * Subcategories serve as the nested parents, and the value is null when none were set.
     */
    override val parentList: List<CategoryFood>?
        get() = subCategories

    /**
     * The category id identifies the category in the expandable list.
     */
    override val uniqueParameter: Int
        get() = id
}
