/*
 * Sends the token to the register endpoint of the live API and returns the status-check body,
 * which must not be null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.StatusCheckResponse

class ClientByPhoneCommand(context: Context,
                                      private val token : String)
    : BaseCommand<StatusCheckResponse>(StatusCheckResponse::class.java, context) {

    override fun execute(): StatusCheckResponse? {
        return api.register(token)
            .execute()
            ?.body()!!
    }
}
