/*
 * Builds one auto-cancelling notification for a push, using the app name when the title is null
 * and empty text when the text is null. Tapping it and dismissing it both send broadcasts to
 * NotificationStateChangeReceiver. A null item or type is replaced by MENU or PLAIN before those
 * intents are made.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.receiver.NotificationStateChangeReceiver

class PushNotificationBuilder(private val context: Context) {

    fun build(title: String?, text: String?, channelId: String, item: MenuTypeItem?, type: PushType?): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(if (null != title) title else getStringResource(R.string.app_name))
        builder.setContentText(text ?: "")
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text ?: ""))
        builder.setContentIntent(createContentIntent(item, type))
        builder.setDeleteIntent(createDeleteIntent(type))
        builder.setColor(getDefaultColor(context))
        builder.setSmallIcon(getSmallIconRes())
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setAutoCancel(true)
        return builder.build()
    }

    /**
     * Lollipop and later get the dedicated push drawable, and earlier releases fall back to the
     * launcher mipmap.
     */
    private fun getSmallIconRes(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) R.drawable.ic_push_notification else R.mipmap.ic_icon

    private fun createContentIntent(item: MenuTypeItem?, type: PushType?): PendingIntent {
        val intent: Intent = NotificationStateChangeReceiver.createOpenIntent(context, item ?: MenuTypeItem.MENU, type ?: PushType.PLAIN)
        // The request code is the item's ordinal, so each menu item keeps its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras of an existing one for the same item.
        return PendingIntent.getBroadcast(context, (item ?: MenuTypeItem.MENU).ordinal, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createDeleteIntent(type: PushType?): PendingIntent {
        val intent: Intent = NotificationStateChangeReceiver.createDeleteIntent(context, type ?: PushType.PLAIN)
        // Request code 0 puts every delete intent in one shared slot, whatever the type.
        return PendingIntent.getBroadcast(context, 0, intent, 0)
    }
}
