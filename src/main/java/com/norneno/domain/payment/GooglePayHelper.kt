/*
 * Holds an enabled flag and a payload for Google Pay. requestPayment only logs when a payment is
 * requested while the flag is off, and parseResult turns any returned intent into a cancellation
 * code.
 */
package com.norneno.domain.payment

import android.content.Context
import android.content.Intent
import app.core.ui.base.activity.BaseActivity
import com.norneno.domain.enummaps.CrashReporter
import com.google.gson.JsonObject

object GooglePayHelper {
    val instance get() = this

    fun requestPayment(activity: BaseActivity, currencyCode: String, json: String?, paymentData: String?, requestCode: Int, order: JsonObject?) {
        if (!enabled) {
            CrashReporter.log("Request Payment when google pay disable")
        }
    }

    fun parseResult(requestCode: Int, resultCode: Int, data: Intent?): String? {
        // Any non-null intent gives "GOOGLE_PAY_CANCELLED" whatever the request and result codes;
        // a null intent gives null.
        return if (data != null) "GOOGLE_PAY_CANCELLED" else null
    }

    val isEnabled: Boolean
        get() = enabled

    fun disable(context: Context) {
        enabled = false
    }

    /**
     * Starts false, and disable sets it to false again.
     */
    private var enabled = false
    /**
     * Only this object can assign it.
     */
    var payload: JsonObject? = null
        private set
}
