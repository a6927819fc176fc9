/*
 * Fetches special offers using the cache time and returns the response as received.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.SalesResponse
import java.io.IOException

class SalesRequest(context: Context) : BaseCommand<SalesResponse>(SalesResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SalesResponse {
        val response = api.getSpecialOffers(cacheTime).execute().body()
        if (!response!!.isFromCache && response.hasError()) {
        }
        return response
    }

    /**
     * Cached per branch only, e.g. branch 3 gives getSales_3 in every district.
     */
    override val cacheKey: String
        get() = "getSales_$branchId"
}
