package app.network.response

/**
 * Response that carries only the envelope fields, with an untyped data payload.
 */
class OkResponse : BaseResponse<Any>()
