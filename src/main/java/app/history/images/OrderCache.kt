/*
 * Process-wide order list: addOrders ignores null input, findOrderById returns the first id match
 * or null, and clearOrders empties it.
 */
package app.history.images

import app.ui.util.addItems

import com.norneno.data.dto.history.Order

object OrderCache {
    val instance get() = this


    private val orders = mutableListOf<Order>()

    fun addOrders(dataOrders: List<Order>?) {
        dataOrders?.run { orders.addItems(this, true) }
    }

    fun findOrderById(id: String?) = orders.find { it.id == id }

    fun clearOrders() = orders.clear()
}
