/*
 * Response that carries only the envelope fields, with an untyped data payload.
 */
package app.network.response

class UntypedResponse : BaseResponse<Any>()
