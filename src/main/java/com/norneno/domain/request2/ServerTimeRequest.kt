/*
 * Sends the device's current time in Unix seconds to the time-sync endpoint and returns the
 * TimeDifferenceResponse.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.TimeDifferenceResponse
import java.io.IOException
import java.util.Calendar

class ServerTimeRequest(context: Context) : BaseCommand<TimeDifferenceResponse>(TimeDifferenceResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): TimeDifferenceResponse {
        val calendar = Calendar.getInstance()
        // millis -> sec.
        val seconds = calendar.timeInMillis / 1000

        // Integer division truncates, e.g. 12,999 ms becomes 12 s.
        return api.getTimeSync(seconds).execute().body()!!
    }
}
