/*
 * Exposes the data payload, a list of Notification items, as notifications.
 */
package app.network.response

import com.norneno.data.dto.Notification

class NotificationsResponse : BaseResponse<List<Notification>>() {
    val notifications: List<Notification>?
        get() = data
}
