/*
 * Builds the menu from a network response in a fixed order: link modifiers to foods, filter foods
 * against the basket items, then hand foods, categories and location codes to MenuBuilder.
 */
package menu.food

import app.network.response.MenuResponse
import com.norneno.data.dto.foods.MenuFood
import com.norneno.domain.Basket
import com.norneno.domain.menu.CartItemFilter
import com.norneno.domain.menu.MenuBuilder
import com.norneno.domain.menu.ModifierLinker

object MenuFoodFactory {

    fun buildMenuFood(menu: MenuResponse, basket: Basket, locationCodes: List<Int>): MenuFood {
        // The results of the first two calls are discarded, and the same menu.foods list goes to
        // each step. The !! operators throw if foods or categories is null.
        ModifierLinker().linkModifiers(menu.foods!!, menu.modifiers)
        CartItemFilter().keepMatchingItems(menu.foods!!, basket.items)
        return MenuBuilder().buildMenu(menu.foods!!, menu.categories!!, locationCodes)
    }

}
