/*
 * Requests version info from the live API, sending the device's Android SDK level as text together
 * with a fixed version string.
 */
package com.norneno.domain.request2

import android.content.Context
import android.os.Build
import app.network.response.VersionResponse

class VersionCommand(context: Context)
    : BaseCommand<VersionResponse>(VersionResponse::class.java, context) {

    override fun execute(): VersionResponse? {
        return api.getVersion(Build.VERSION.SDK_INT.toString(), "4.9.8")
            .execute()
            ?.body()!!
    }
}
