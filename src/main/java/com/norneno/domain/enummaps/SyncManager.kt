/*
 * Fetches the server time offset through a session controller built on a local data source, and
 * keeps the last value for other code to read. A sync is skipped until a city is set, and while
 * another sync is pending.
 */
package com.norneno.domain.enummaps

import app.network.response.TimeDifferenceResponse
import app.prefs.LocationPreferences
import com.norneno.domain.Globals
import com.norneno.domain.session.DefaultSessionController
import com.norneno.domain.session.SessionController
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.source.DataSource
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.ServerTimeRequest

object SyncManager {

    private val globals = Globals.getInstance()
    private val localStore: DataSource = DataSourceImpl(globals)
    private val sessionController: SessionController = DefaultSessionController(globals, null, DataLoader(localStore), null, null, null)

    /**
     * Prevents overlapping requests; both the success and error callbacks reset it.
     */
    private var syncing = false

    /**
     * Starts at 0 and changes only on a successful response, so a failed sync keeps the previous
     * value.
     */
    var serverTimeOffsetMinutes: Long = 0
        private set

    fun sync() {
        if (LocationPreferences.instance.city == null) {
            return
        }

        if (syncing) {
            return
        }

        syncing = true

        sessionController.execute(ServerTimeRequest(globals), Request<TimeDifferenceResponse>().onSuccess { response ->
            syncing = false
            // A response without data resets the offset to 0 instead of keeping the old value.
            serverTimeOffsetMinutes = response.data?.differenceInTime ?: 0
        }.onError {
            syncing = false
        })
    }

}
