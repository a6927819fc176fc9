/*
 * Asks the live API for the first-purchase check and returns the valid-status body; a missing body
 * throws.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.ValidStatusResponse

class ProfileCommand (context: Context)
    : BaseCommand<ValidStatusResponse>(ValidStatusResponse::class.java, context) {

    override fun execute(): ValidStatusResponse? {
        return api.getFirstPurchaseCheck()
            .execute()
            ?.body()!!
    }
}
