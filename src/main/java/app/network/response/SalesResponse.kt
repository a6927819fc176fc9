package app.network.response

import com.norneno.data.dto.sale.Sale

/**
 * Exposes the data payload, a nullable ArrayList of Sale, as sales.
 */
class SalesResponse : BaseResponse<ArrayList<Sale>?>() {
    val sales: ArrayList<Sale>?
        get() = data
}
