package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class FoodParameter(
    @SerializedName("parameter_id") val parameterId: Int = 0,
    @SerializedName("vendor_code") val vendorCode: String? = null,
    @SerializedName("cost") val cost: Double = 0.0,
    @SerializedName("old_cost") val oldCost: Double = 0.0,
    /** Fixed bonus accrued per unit; 0 = the percentage of the bonus settings applies. */
    @SerializedName("bonuses") val bonuses: Double = 0.0,
    @SerializedName("full_description") val fullDescription: String = ""
) {
    /** The food's modifier groups, with the counts chosen for this parameter. */
    var categoryModifiers: List<CategoryModifiers>? = null

    val isHaveModifiers: Boolean
        get() = !categoryModifiers.isNullOrEmpty()

    val modifiersCount: Int
        get() = categoryModifiers?.size ?: 0

    fun clone() = FoodParameter(parameterId, vendorCode, cost, oldCost, bonuses, fullDescription)
        .also { it.categoryModifiers = categoryModifiers?.map(CategoryModifiers::clone) }

    /** Same parameter with the same modifier counts. */
    fun sameWithParameter(other: FoodParameter) =
        parameterId == other.parameterId && chosenCounts() == other.chosenCounts()

    private fun chosenCounts() = categoryModifiers.orEmpty().flatMap { it.modifiers.orEmpty() }
        .filter { it.count > 0 }.associate { it.id to it.count }

    override fun equals(other: Any?) = other is FoodParameter && other.parameterId == parameterId

    override fun hashCode() = parameterId
}
