/*
 * Exposes the AuthSession payload parsed from the shared envelope as authSession.
 */
package app.network.response

import com.norneno.data.dto.auth.AuthSession

class AuthSessionResponse : BaseResponse<AuthSession>() {
    val authSession: AuthSession?
        get() = data
}
