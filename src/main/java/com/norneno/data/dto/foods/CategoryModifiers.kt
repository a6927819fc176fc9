/*
 * A group of modifiers with count limits, a selection type and a required flag, read by Gson.
 * clone makes a new group whose modifiers are cloned one by one, so counts chosen on a copy leave
 * the original untouched.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class CategoryModifiers(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("minimum_count") val minimumCount: Int = 0,
    @SerializedName("maximum_count") val maximumCount: Int = 0,
    @SerializedName("select_type") val selectType: SelectType = SelectType.ALL_UNLIMITED,
    @SerializedName("required") val isRequired: Boolean = false,
    @SerializedName("modifiers") val modifiers: List<Modifier>? = null
) {
    fun clone() = CategoryModifiers(id, name, minimumCount, maximumCount, selectType, isRequired, modifiers?.map { it.clone() })
}
