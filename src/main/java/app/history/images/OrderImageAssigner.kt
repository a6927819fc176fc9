/*
 * Copies portrait image URLs from menu foods onto order items whose id matches a food parameter
 * id, and returns the same order object after changing it.
 */
package app.history.images

import app.network.response.MenuResponse
import com.norneno.data.dto.history.Order

object OrderImageAssigner {

    fun attachImages(menu: MenuResponse?, order: Order): Order {
        // A null menu or null food list returns the order untouched.
        val foods = menu?.foods ?: return order

        for (orderItem in order.cartOrder.items) {
            for (food in foods) {
                food.parameters?.forEach { value ->
                    if(value.parameterId == orderItem.id) {
                        orderItem.imageUrl = food.image?.portrait
                    }
                }
            }
        }
        return order
    }
}
