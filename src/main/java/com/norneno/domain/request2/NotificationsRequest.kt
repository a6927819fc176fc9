package com.norneno.domain.request2

import android.content.Context
import app.network.response.NotificationsResponse
import java.io.IOException

class NotificationsRequest(context: Context, private val token: String?, private val page: Int) : BaseCommand<NotificationsResponse>(NotificationsResponse::class.java, context) {

    override val cacheKey: String
        get() = "GetNotificationsCommand_$token$page"


    @Throws(IOException::class)
    override fun execute(): NotificationsResponse {
        return api2.getNotifications(cacheTime, token, page).execute().body()!!
    }
}
