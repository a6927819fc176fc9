package com.norneno.domain.request2

import android.content.Context
import app.network.response.BonusReportsResponse

class BonusesCommand (context: Context,
                      private val userId : Int,
                      private val code : String?)
    : BaseCommand<BonusReportsResponse>(BonusReportsResponse::class.java, context) {

    override fun cacheKey(): String? {
        return "GetBonusesCommand_$userId$code"
    }

    override fun execute(): BonusReportsResponse? {
        return api.getBonuses(userId, code, cacheTime)
            .execute()
            ?.body()!!
    }
}
