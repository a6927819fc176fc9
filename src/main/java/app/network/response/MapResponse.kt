package app.network.response

/**
 * Response whose data payload is parsed as a map of String keys to String values.
 */
class MapResponse : BaseResponse<Map<String, String>>()
