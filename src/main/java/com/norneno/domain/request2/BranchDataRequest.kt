/*
 * Loads the menu for the current branch and district and, only for a fresh error-free response,
 * links its parts before returning it. indexItems numbers categories and foods by position,
 * resolves label ids and stores regionalSettings in SettingsPrefs. moveGooglePayFirst then
 * reorders payments, and attachSpecialOffers turns offer ids into cart items and categories. A
 * null food list stops the chain with EmptyFoodException.
 */
package com.norneno.domain.request2

import android.content.Context
import android.util.SparseArray
import app.network.response.MenuResponse
import app.prefs.SettingsPrefs
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.exception.EmptyFoodException
import java.io.IOException

class BranchDataRequest(context: Context) : BaseCommand<MenuResponse>(MenuResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): MenuResponse {
        val response = api.getBranches(cacheTime, districtId).execute().body()
        // Cached or error responses skip all post-processing and are returned as received; a null
        // body makes !! throw before this check.
        if (!response!!.hasError() && !response.isFromCache) {
            indexItems(response)
            moveGooglePayFirst(response)
            attachSpecialOffers(response)
        }
        return response
    }

    /**
     * Builds an id-to-Label map, then appends to each food the labels its labelsId names. Unknown
     * ids are skipped, a repeated label id keeps the last Label, and existing food labels are
     * kept. Null labels leave foods untouched.
     */
    private fun attachLabels(labels: List<Label>?, foods: List<Food>) {
        if (labels != null) {
            val ids = SparseArray<Label>()
            for (label in labels) {
                ids.put(label.id, label)
            }
            for (food in foods) {
                val labelsId = food.labelsId ?: continue
                for (id in labelsId) {
                    val label = ids[id]
                    if (label != null) {
                        food.labels.add(label)
                    }
                }
            }
        }
    }

    private fun indexItems(response: MenuResponse) {
        response.categories?.forEachIndexed { index, category -> category.index = index }
        val foods = response.foods ?: throw EmptyFoodException()
        foods.forEachIndexed { index, food -> food.index = index }
        attachLabels(response.labels, foods)
        SettingsPrefs.regionalSettings = response.regionalSettings
    }

    /**
     * Keeps only the first Google Pay entry and puts it at index 0, e.g. [Card, GP1, Cash, GP2]
     * becomes [GP1, Card, Cash]; with no Google Pay entry nothing is written back.
     */
    private fun moveGooglePayFirst(response: MenuResponse) {
        val payments = response.regionalSettings?.payments?.toMutableList() ?: return
        if (payments.any { it.isGooglePay }) {
            val googlePay = payments.first { it.isGooglePay }
            payments.removeAll { it.isGooglePay }
            payments.add(0, googlePay)
            response.regionalSettings?.payments = payments
        }
    }

    /**
     * For both the action and the condition of each offer, item ids become offer CartItems and
     * category ids become matching categories. Ids with no match are dropped, and null or empty id
     * lists leave itemsCart and categoriesFood unset.
     */
    private fun attachSpecialOffers(response: MenuResponse) {
        val offers = response.specialOffers ?: return
        if (offers.isEmpty()) return

        for (offer in offers) {
            // action
            offer.ids?.action?.let { action ->
                if (!action.items.isNullOrEmpty()) {
                    action.itemsCart = buildOfferItems(action.items!!, offer, response)
                }
                if (!action.categories.isNullOrEmpty()) {
                    val categoryFoods = mutableListOf<com.norneno.data.dto.foods.CategoryFood>()
                    for (id in action.categories!!) {
                        val cat = response.categories?.find { it.id == id }
                        if (cat != null) categoryFoods.add(cat)
                    }
                    action.categoriesFood = categoryFoods
                }
            }

            // condition
            offer.ids?.condition?.let { cond ->
                if (!cond.items.isNullOrEmpty()) {
                    cond.itemsCart = buildOfferItems(cond.items!!, offer, response)
                }
                if (!cond.categories.isNullOrEmpty()) {
                    val categoryFoods = mutableListOf<com.norneno.data.dto.foods.CategoryFood>()
                    for (id in cond.categories!!) {
                        val cat = response.categories?.find { it.id == id }
                        if (cat != null) categoryFoods.add(cat)
                    }
                    cond.categoriesFood = categoryFoods
                }
            }
        }
    }

    /**
     * Scans foods in menu order and returns the first food with a parameter of this id, paired
     * with that parameter; null when foods are null or nothing matches.
     */
    private fun findFoodByParameter(parameterId: Int, response: MenuResponse): Pair<Food, com.norneno.data.dto.foods.FoodParameter>? {
        response.foods?.forEach { food ->
            val param = food.parameters?.firstOrNull { it.parameterId == parameterId }
            if (param != null) return Pair(food, param)
        }
        return null
    }

    private fun buildOfferItems(
        itemIds: List<Int>,
        offer: SpecialOffer,
        response: MenuResponse
    ): List<CartItem> {
        val list = mutableListOf<CartItem>()
        for (id in itemIds) {
            // Ids matching no food parameter are skipped, so ids [5, 9] with only 5 found yield
            // one item.
            val found = findFoodByParameter(id, response) ?: continue
            val item = CartItem(found.first, found.second).apply {
                isOfferItem = true
                offerId = offer.id
            }
            list.add(item)
        }
        return list
    }

    /**
     * One cache entry per branch and district, e.g. branch 3 and district 7 give
     * getBranchId_3_districtId_7.
     */
    override val cacheKey: String
        get() = "getBranchId_$branchId" + "_districtId_$districtId"
}
