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
    private val repository: SessionController,
    private val executors: PresentationUtils,
) {
    private var loading = false

    fun start() {
        prepareData(SettingsPrefs.pushToken)
    }

    private fun prepareData(domain: String?) {
        executors.io().execute {
            // Use the stored value unless it is missing or a fresh token is required
            val device = if (!domain.isNullOrEmpty() && !SettingsPrefs.isTokenRefreshRequired) {
                domain
            } else {
                FcmTokenProvider(context).fetchToken()
            }
            executors.mainThread().execute {
                fetchData(device)
            }
        }
    }

    private fun fetchData(device: String) {
        if (loading) return
        loading = true

        val command = ClientByPhoneCommand(context, device)
        val request = Request<StatusCheckResponse>()
        request.onError { error ->
            CrashReporter.logException(error)
            loading = false
        }
        request.onSuccess { response ->
            if (response.isSuccessful) {
                SettingsPrefs.pushToken = device
            }
            loading = false
        }

        repository.execute(command, request)
    }
}
