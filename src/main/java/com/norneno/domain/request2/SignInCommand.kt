/*
 * Signs in with the given JSON and, when the response carries a session id, saves that id to user
 * preferences before returning.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.AuthSessionResponse
import app.prefs.UserPrefs
import com.google.gson.JsonObject

class SignInCommand (context: Context,
    private val json : JsonObject)
    : BaseCommand<AuthSessionResponse>(AuthSessionResponse::class.java, context) {

    override fun execute(): AuthSessionResponse? {
        val result = api.signIn(json)
            .execute()
            ?.body()!!

        // A missing session or session id leaves the stored id unchanged.
        result.authSession?.sessionId?.let { UserPrefs.instance.saveSessionId (it) }

        return result
    }
}
