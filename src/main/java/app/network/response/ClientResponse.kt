package app.network.response

import com.norneno.data.dto.Client

/**
 * Response whose data payload is a nullable Client with no extra accessor.
 */
class ClientResponse : BaseResponse<Client?>()
