/*
 * Handles Firebase pushes. Each message is matched to a PushType and a menu item, tracked in
 * analytics and shown as a notification on its own channel. A new token is sent on a background
 * executor and stored only after a successful answer, so a failed send leaves the old token in
 * place.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import analytics.tracking.PushEvents
import app.prefs.SettingsPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.request2.ClientByPhoneCommand
import com.norneno.presentation.utils.PresentationUtils

/**
 * Push-сообщения Firebase: показывает уведомление и регистрирует новый токен на сервере
 */
class PushMessagingService : FirebaseMessagingService() {

    /** Заголовок и текст — из уведомления или из данных; в данных также "type" (PushType) и "item" (раздел меню) */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // The name is matched ignoring case, so "plain" gives PLAIN, and a missing or unknown
        // "type" also falls back to PLAIN.
        val type = PushType.values().firstOrNull { it.name.equals(data[KEY_TYPE], ignoreCase = true) } ?: PushType.PLAIN
        // Null when "item" is absent or matches no MenuTypeItem name.
        val item = MenuTypeItem.values().firstOrNull { it.name.equals(data[KEY_ITEM], ignoreCase = true) }
        PushEvents.trackPushReceived(type)

        val title = message.notification?.title ?: data[KEY_TITLE]
        val text = message.notification?.body ?: data[KEY_TEXT]
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on, and creating the same CHANNEL_ID on every message
        // still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.title_notifications), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // The current time in milliseconds, cut to Int, is the id, so each message usually gets
        // its own notification instead of replacing the last one.
        manager.notify(System.currentTimeMillis().toInt(), PushNotificationBuilder(this).build(title, text, CHANNEL_ID, item, type))
    }

    /** Новый токен отправляется на сервер и после успеха запоминается, как это делает SessionLoader */
    override fun onNewToken(token: String) {
        val context = applicationContext
        PresentationUtils().io().execute {
            try {
                // A null response or an unsuccessful one leaves pushToken unchanged.
                if (ClientByPhoneCommand(context, token).execute()?.isSuccessful == true) {
                    SettingsPrefs.pushToken = token
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    companion object {
        const val CHANNEL_ID = "push"
        const val KEY_TYPE = "type"
        const val KEY_ITEM = "item"
        const val KEY_TITLE = "title"
        const val KEY_TEXT = "text"
    }
}
