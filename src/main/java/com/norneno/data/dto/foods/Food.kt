/*
 * A menu food that Gson reads, with its parameters and extra client state: the chosen parameter
 * position, counts and labels. Setting modifiers gives every parameter its own copy of the groups,
 * so counts chosen for one parameter never leak into another. The food is parcelled as its Gson
 * JSON text.
 */
package com.norneno.data.dto.foods

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.Image
import com.norneno.presentation.base.view.expandablerecycler.model.Child

class Food : Child, Parcelable {
    @SerializedName("id") val id: Int = 0
    @SerializedName("category_id") val categoryId: Int = 0
    @SerializedName("name") val name: String = ""
    @SerializedName("description") val description: String? = null
    @SerializedName("image") val image: Image? = null
    @SerializedName("published") val published: Boolean = true
    @SerializedName("recommend") val recommend: Boolean = false
    /** Position in the popular list; 0 = not popular. */
    @SerializedName("popular_order") val popularOrder: Int = 0
    @SerializedName("labels_id") val labelsId: List<Int>? = null
    @SerializedName("modifiers_groups_id") val modifiersGroupsId: List<Int>? = null
    @SerializedName("parameters") val parameters: List<FoodParameter>? = null
    @SerializedName("cart_settings") val cartSettings: CartSettings? = null
    @SerializedName("bonuses") val bonuses: Bonuses? = null

    var index = 0
    val labels: MutableList<Label> = mutableListOf()
    var chosenParameterPosition = 0
    /** Count in the basket of the chosen parameter (without modifiers). */
    var parameterCount = 0
    /** Count chosen on the modifiers screen. */
    var modifierCount = 0

    /** The modifier groups of the food; each parameter gets its own copy. */
    var modifiers: List<CategoryModifiers>? = null
        set(value) {
            field = value
            // A null value clears every parameter's groups; with two parameters and one group, two
            // separate group objects result. Nothing happens when parameters is null.
            parameters?.forEach { p -> p.categoryModifiers = value?.map { it.clone() } }
        }

    var chosenParameter: FoodParameter
        get() = parameters!![chosenParameterPosition]
        set(value) {
            // The value must be in parameters, matched by parameterId as FoodParameter.equals
            // does; otherwise the position becomes -1 and later reads fail.
            chosenParameterPosition = parameters!!.indexOf(value)
        }

    val chosenParameterId: Int
        get() = chosenParameter.parameterId

    val isRequiredModifiers: Boolean
        get() = chosenParameter.categoryModifiers?.any { it.isRequired || it.minimumCount > 0 } == true

    override val uniqueParameter: Int
        get() = id

    fun incParameterCount() {
        parameterCount++
    }

    fun decParameterCount() {
        if (parameterCount > 0) parameterCount--
    }

    fun clearParameterCount() {
        parameterCount = 0
    }

    override fun describeContents() = 0

    /**
     * Gson writes every backing field, client state such as the counts included, and reads fields
     * back directly, so the modifiers setter does not run and each parameter keeps its own
     * serialized groups.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    class CartSettings(
        @SerializedName("discount") val discount: Boolean = true,
        @SerializedName("minimum_sum") val minimumSum: Boolean = true,
        @SerializedName("free_delivery") val freeDelivery: Boolean = true
    )

    class Bonuses(
        @SerializedName("accrual") val accrual: Boolean = false,
        @SerializedName("withdraw") val withdraw: Boolean = false
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Food> {
            override fun createFromParcel(source: Parcel): Food = Gson().fromJson(source.readString(), Food::class.java)
            override fun newArray(size: Int) = arrayOfNulls<Food>(size)
        }
    }
}
