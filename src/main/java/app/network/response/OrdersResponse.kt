/*
 * Exposes the data payload, a list of Order items, as orders.
 */
package app.network.response

import com.norneno.data.dto.history.Order

class OrdersResponse : BaseResponse<List<Order>>() {
    val orders: List<Order>?
        get() = data
}
