/*
 * Sends a profile update with the name and optional birthday and, when the reply is neither from
 * cache nor an error, stores the returned client as current in user preferences.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.ClientResponse
import app.prefs.UserPrefs
import com.google.gson.JsonObject

class UpdateClientCommand(context: Context,
                          private val name: String,
                          private val birthday : String?)
    : BaseCommand<ClientResponse>(ClientResponse::class.java, context) {

    /**
     * Built on first use as action "update" plus name, with date_of_birth added only when birthday
     * is neither null nor empty.
     */
    private val json : JsonObject by lazy {
        val body = JsonObject()
        body.addProperty("action", "update")
        body.addProperty("name", name)
        if (!birthday.isNullOrEmpty()) {
            body.addProperty("date_of_birth", birthday)
        }
        body
    }

    override fun execute(): ClientResponse? {

        val result = api.updateClient(json)
            .execute()
            ?.body()

        if (result!!.isFromCache || result.hasError()) {
            //do nothing
        } else {
            UserPrefs.instance.setCurrentClient(result.data)
        }

        return result
    }
}
