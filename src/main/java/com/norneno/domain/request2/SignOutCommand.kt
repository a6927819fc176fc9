/*
 * Signs out through the live API and clears the stored session id only when the response carries
 * data; otherwise the stored id is kept.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.ClientResponse
import app.prefs.UserPrefs

class SignOutCommand(context: Context)
    : BaseCommand<ClientResponse>(ClientResponse::class.java, context) {

    override fun execute(): ClientResponse? {

        val result = api.signOut()
            .execute()
            ?.body()!!

        if (result.data != null) {
            UserPrefs.instance.saveSessionId(null)
        }

        return result
    }
}
