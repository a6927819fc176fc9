package app.network.response

/**
 * Response whose data payload is parsed as an ArrayList of Int values.
 */
class IntegerListResponse : BaseResponse<ArrayList<Int>>()
