/*
 * Sends the given JSON body to the favorite-items update endpoint of the live API and returns the
 * empty response, which must not be null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.EmptyResponse
import com.google.gson.JsonObject

class PatchOrderCommand(context: Context, private val body : JsonObject)
    : BaseCommand<EmptyResponse>(EmptyResponse::class.java, context) {

    override fun execute(): EmptyResponse? {
        return api.updateFavoriteItems(body)
            .execute()
            ?.body()!!
    }
}
