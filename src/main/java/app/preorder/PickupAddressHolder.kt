/*
 * Holds one process-wide, mutable pickup address, null until assigned.
 */
package app.preorder

import com.norneno.data.dto.PickupAddress

object PickupAddressHolder {
    var address: PickupAddress? = null
}
