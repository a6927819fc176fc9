package com.norneno.data.dto.auth

import com.norneno.presentation.feature.auth.view.AuthChannel
import java.io.Serializable

/** What the login and code screens collect for the sign-in request. */
class AuthDto(
    var phone: String? = null,
    var captcha: String? = null,
    var code: String? = null,
    var name: String? = null,
    var gender: Gender? = null,
    /** "yyyy-MM-dd". */
    var birthday: String? = null,
    var referralCode: String? = null,
    /** How the code is sent. */
    var type: AuthChannel? = null
) : Serializable {
    enum class Gender { MALE, FEMALE }
}
