/*
 * Fetches the list of favorite item ids; the request itself sends no parameters, while the cache
 * key combines the current branch and district ids.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.IntegerListResponse

class FavoriteItemsCommand(context: Context)
    : BaseCommand<IntegerListResponse>(IntegerListResponse::class.java, context) {

    override fun cacheKey(): String? {
        return "getFavoriteItems_${branchId}_districtId_$districtId"
    }

    override fun execute(): IntegerListResponse? {

        return api.getFavoriteItems()
            .execute()
            ?.body()!!
    }
}
