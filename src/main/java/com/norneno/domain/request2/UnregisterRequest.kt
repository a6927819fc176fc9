/*
 * Optionally unregisters on the server, then registers a freshly fetched token and returns that
 * registration's status.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.StatusCheckResponse
import com.norneno.domain.enummaps.FcmTokenProvider
import com.norneno.domain.exception.UnknownException
import java.io.IOException

/**
 * Очищаем токен на сервере
 */
class UnregisterRequest(context: Context, private val unregisterOnServer: Boolean) : BaseCommand<StatusCheckResponse>(StatusCheckResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): StatusCheckResponse {
        // Order matters: a failed unregister throws before any token is fetched or registered.
        unregisterApp()
        return registerToken(FcmTokenProvider(context).fetchToken())
    }

    @Throws(IOException::class)
    private fun registerToken(token: String): StatusCheckResponse {
        return api.register(token).execute().body()!!
    }

    private fun unregisterApp() {
        if (unregisterOnServer) {
            val response = api.unregister().execute().body()
            if (!response!!.isSuccess) {
                // The message is the error code, or 0 when the response carries no error code.
                throw UnknownException((response.error?.code ?: 0).toString())
            }
        }
    }
}
