/*
 * Builds the sign-in request body from an AuthDto. It adds the fixed action, each optional field
 * only when it is non-null, and a force flag for SMS sign-in.
 */
package com.norneno.domain.enummaps

import com.norneno.data.dto.auth.AuthDto
import com.norneno.presentation.feature.auth.view.AuthChannel
import com.google.gson.JsonObject
import java.util.Locale

object SignInMapper {

    fun buildSignInJson(dto: AuthDto): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("action", "sign_in")
        dto.phone?.let { jsonObject.addProperty("phone", it) }
        dto.name?.let { jsonObject.addProperty("name", it) }
        // Gender is sent as its enum name lowercased with Locale.US, so the text doesn't depend on
        // the device locale.
        dto.gender?.let { jsonObject.addProperty("gender", it.name.lowercase(Locale.US)) }
        dto.birthday?.let { jsonObject.addProperty("date_of_birth", it) }
        dto.captcha?.let { jsonObject.addProperty("captcha", it) }
        dto.code?.let { jsonObject.addProperty("code", it) }
        dto.referralCode?.let { jsonObject.addProperty("referral_code", it) }

        // Only the SMS channel adds the force flag; other channels omit the key entirely.
        if (dto.type === AuthChannel.SMS) {
            jsonObject.addProperty("sms_code_force", "1")
        }

        return jsonObject
    }

}
