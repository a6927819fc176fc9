/*
 * Parses a menu reply whose data object bundles regional settings, categories, labels, food items,
 * modifier groups and special offers. Each top-level getter reaches into that nested object and
 * returns null when data is missing, so callers never dereference MenuData themselves. The getter
 * names differ from the JSON keys in two places: foods reads the items key and modifiers reads
 * modifiers_groups.
 */
package app.network.response

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.google.gson.annotations.SerializedName

class MenuResponse : BaseResponse<MenuResponse.MenuData?>() {
    /**
     * Each getter here yields null either when data is null or when its own key was absent from
     * the JSON.
     */
    val categories: List<CategoryFood>?
        get() = if (data != null) data!!.categories else null

    val foods: List<Food>?
        get() = if (data != null) data!!.items else null

    val labels: List<Label>?
        get() = if (data != null) data!!.labels else null

    val modifiers: List<CategoryModifiers>?
        get() = if (data != null) data!!.modifiersGroups else null

    val regionalSettings: RegionalSettings?
        get() = if (data != null) data!!.regionalSettings else null

    val specialOffers: List<SpecialOffer>?
        get() = if (data != null) data!!.specialOffers else null

    /**
     * Payload object mapped from the data key. Every list or settings field stays null when its
     * key is missing from the reply.
     */
    class MenuData {
        @SerializedName("regional_settings")
        val regionalSettings: RegionalSettings? = null

        @SerializedName("categories")
        val categories: List<CategoryFood>? = null

        @SerializedName("labels")
        val labels: List<Label>? = null

        @SerializedName("items")
        val items: List<Food>? = null

        @SerializedName("modifiers_groups")
        val modifiersGroups: List<CategoryModifiers>? = null

        @SerializedName("special_offers")
        val specialOffers: List<SpecialOffer>? = null
    }
}
