package com.norneno.data.dto.auth

import com.google.gson.annotations.SerializedName

class AuthSession {
    @SerializedName("session_id") val sessionId: String? = null
    /** The code was sent by SMS. */
    @SerializedName("sms_send") val isSmsSend: Boolean = false
    /** The code is given by a call that is on its way. */
    @SerializedName("call_waiting") val isCallWaiting: Boolean = false
    /** The code was right: signed in. */
    @SerializedName("success") val isSuccess: Boolean = false
}
