/*
 * Registers this device's push token with the backend session. start uses the saved token unless
 * it is empty or a refresh is flagged; otherwise it fetches a new token on the io executor. The
 * token then goes to the main thread, where a ClientByPhoneCommand is run through the session
 * controller. A successful response stores the token back in the settings.
 */
package com.norneno.domain.enummaps

import android.content.Context
import app.network.response.StatusCheckResponse
import app.prefs.SettingsPrefs
import com.norneno.domain.session.SessionController
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.ClientByPhoneCommand
import com.norneno.presentation.utils.PresentationUtils

class SessionLoader(
    private val context: Context,
    private val sessionController: SessionController,
    private val executors: PresentationUtils,
) {
    /**
     * Stops sends from overlapping. It is set before the command runs and cleared in both
     * callbacks.
     */
    private var loading = false

    fun start() {
        registerToken(SettingsPrefs.pushToken)
    }

    private fun registerToken(savedToken: String?) {
        executors.io().execute {
            // Use the stored value unless it is missing or a fresh token is required
            val token = if (!savedToken.isNullOrEmpty() && !SettingsPrefs.isTokenRefreshRequired) {
                savedToken
            } else {
                FcmTokenProvider(context).fetchToken()
            }
            // Moves to the main thread, so sendToken checks and sets the loading flag there.
            executors.mainThread().execute {
                sendToken(token)
            }
        }
    }

    private fun sendToken(token: String) {
        // A call that arrives while an earlier send is still pending is dropped, not queued.
        if (loading) return
        loading = true

        val command = ClientByPhoneCommand(context, token)
        val request = Request<StatusCheckResponse>()
        request.onError { error ->
            CrashReporter.logException(error)
            loading = false
        }
        // The token is saved only when the response is successful. The flag is cleared either way,
        // so a later start can send again.
        request.onSuccess { response ->
            if (response.isSuccessful) {
                SettingsPrefs.pushToken = token
            }
            loading = false
        }

        sessionController.execute(command, request)
    }
}
