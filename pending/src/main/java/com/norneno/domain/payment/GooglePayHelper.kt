package com.norneno.domain.payment

import android.content.Context
import android.content.Intent
import app.ui.base.BaseActivity
import com.norneno.domain.enummaps.CrashReporter
import com.google.gson.JsonObject

object GooglePayHelper {
    val instance get() = this

    fun requestPayment(activity: BaseActivity, title: String, description: String, currency: String, amount: Int, extras: JsonObject) {
        if (!enabled) {
            CrashReporter.log("Request Payment when google pay disable")
        }
    }

    fun parseResult(requestCode: Int, resultCode: Int, data: Intent?): String? {
        return if (data != null) "GOOGLE_PAY_CANCELLED" else null
    }

    val isEnabled: Boolean
        get() = enabled

    fun disable(context: Context) {
        enabled = false
    }

    private var enabled = false
    var payload: JsonObject? = null
        private set
}
