/*
 * Fetches the current client's info and, only when the answer is not from cache and has no error,
 * stores its data as the current client in user preferences.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.ClientResponse
import app.prefs.UserPrefs

class ClientInfoCommand(context: Context)
    : BaseCommand<ClientResponse>(ClientResponse::class.java, context) {

    /**
     * The key includes the session id, so it changes whenever the session does.
     */
    override fun cacheKey(): String? {
        return "ClientCommand${UserPrefs.instance.sessionId}"
    }

    override fun execute(): ClientResponse? {
        val result = api.getClientInfo(cacheTime)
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
