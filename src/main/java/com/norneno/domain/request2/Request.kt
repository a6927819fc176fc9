/*
 * Contract for a request that may throw IOException, reports its result class and accepts a cache
 * time.
 */
package com.norneno.domain.request2

import app.network.response.BaseResponse
import java.io.IOException

interface Request<RESULT : BaseResponse<*>?> {
    @Throws(IOException::class)
    fun execute(): RESULT?
    fun resultType(): Class<RESULT>
    /**
     * Delegates to cacheKey(), which returns null unless overridden.
     */
    val cacheKey: String? get() = cacheKey()
    fun cacheKey(): String? = null
    fun setCacheTime(cacheTime: Long)
}
