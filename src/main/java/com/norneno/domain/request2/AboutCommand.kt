/*
 * Fetches the about response for the current district through the live API, passing the shared
 * cache time, and returns it as is; its cache key varies only by branch id.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.AboutResponse

class AboutCommand(context: Context)
    : BaseCommand<AboutResponse>(AboutResponse::class.java, context) {

    override fun cacheKey(): String? {
        return "getAbout_$branchId"
    }

    override fun execute(): AboutResponse? {
        val result = api.getAbout(cacheTime, districtId)
            .execute()
            ?.body()

        if (result!!.isFromCache || result.hasError()) {
            //do nothing
        } else {

        }
        return result
    }
}
