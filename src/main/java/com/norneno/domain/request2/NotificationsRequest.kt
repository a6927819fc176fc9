/*
 * Fetches one page of notifications, passing the cache time, lastReceiveId and limit.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.NotificationsResponse
import java.io.IOException

class NotificationsRequest(context: Context, private val lastReceiveId: String?, private val limit: Int) : BaseCommand<NotificationsResponse>(NotificationsResponse::class.java, context) {

    /**
     * Id and limit are joined with no separator, e.g. id abc and limit 10 give
     * GetNotificationsCommand_abc10, and a null id gives GetNotificationsCommand_null10.
     */
    override val cacheKey: String
        get() = "GetNotificationsCommand_$lastReceiveId$limit"


    @Throws(IOException::class)
    override fun execute(): NotificationsResponse {
        return api.getNotifications(cacheTime, lastReceiveId, limit).execute().body()!!
    }
}
