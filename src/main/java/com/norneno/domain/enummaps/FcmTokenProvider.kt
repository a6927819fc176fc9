package com.norneno.domain.enummaps

import android.content.Context

import androidx.annotation.WorkerThread

import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId

/**
 * Retrieves the Firebase Cloud Messaging (FCM) device token.
 *
 * The token is only requested when Google Play Services are available.
 */
class FcmTokenProvider(private val context: Context) {

    // ── Play Services check ───────────────────────────────────────────────────

    private val isPlayServicesAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Fetches the FCM registration token synchronously.
     *
     * Must be called on a background thread.
     *
     * @return the FCM token, or an empty string if Google Play Services are unavailable
     *         or the token could not be retrieved.
     */
    @WorkerThread
    fun fetchToken(): String {
        // Without Play Services no token is requested and callers get an empty string.
        if (!isPlayServicesAvailable) return ""
        return try {
            // A null token is also mapped to an empty string, so callers only ever test for empty.
            FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM") ?: ""
        } catch (e: Exception) {
            // The exception is reported and swallowed, so a failed lookup still returns an empty
            // string.
            CrashReporter.instance.logException(e)
            ""
        }
    }
}
