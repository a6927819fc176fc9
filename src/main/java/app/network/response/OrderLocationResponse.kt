package app.network.response

import com.norneno.data.dto.historyLocation.OrderLocation

/**
 * Response whose data payload is parsed as a single OrderLocation.
 */
class OrderLocationResponse : BaseResponse<OrderLocation>()
