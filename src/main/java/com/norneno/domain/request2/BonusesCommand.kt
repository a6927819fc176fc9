/*
 * Loads a page of bonus reports, up to limit entries after lastReceiveId, through the live API
 * with the shared cache time.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.BonusReportsResponse

class BonusesCommand (context: Context,
                      private val limit : Int,
                      private val lastReceiveId : String?)
    : BaseCommand<BonusReportsResponse>(BonusReportsResponse::class.java, context) {

    /**
     * Limit and id are joined with no separator, so limit 20 and id "5" give
     * GetBonusesCommand_205, and a null id adds the text null.
     */
    override fun cacheKey(): String? {
        return "GetBonusesCommand_$limit$lastReceiveId"
    }

    override fun execute(): BonusReportsResponse? {
        return api.getBonuses(limit, lastReceiveId, cacheTime)
            .execute()
            ?.body()!!
    }
}
