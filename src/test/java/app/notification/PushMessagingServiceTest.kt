/*
 * Feeds the push service two messages. One uses the "gcm.notification.*" keys and opens
 * notifications; the other uses plain "title" and "text" keys and opens sales. Both must become
 * notifications with the right title and text. Tapping each must lead, through the location
 * screen, to a main activity showing the section named by its "item" key. tap() performs that
 * launch chain by hand, because Robolectric only records started activities.
 */
package app.notification

import android.app.NotificationManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.notification.ui.NotificationsFragment
import app.sales.view.SalesFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.google.firebase.messaging.RemoteMessage
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest : AppTest() {

    /** Нажатие на уведомление: приёмник открывает экран запуска, тот — главный экран на разделе; его фрагмент */
    private fun tap(notification: android.app.Notification): Any? {
        // Sending the content intent is what a tap does. idle() lets the receiver run and start
        // the launch screen.
        notification.contentIntent.send()
        idle()
        // экран запуска с выбранным местом сразу уходит на главный (finish в onCreate: дальше Android его не ведёт)
        val location = Robolectric.buildActivity(LocationActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(location).nextStartedActivity).setup().get()
        // The section fragment is added after setup, so the wait polls until the container is
        // filled.
        waitUntil("section") { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) != null }
        return main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
    }

    @Test
    fun aPushShowsANotificationThatOpensItsSection() {
        chooseLocation()
        val service = Robolectric.setupService(PushMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "Новое уведомление"); putString("gcm.notification.body", "Загляните в раздел"); putString("item", "notification")
        }))
        // Notification ids come from the time in milliseconds. Waiting 2 ms keeps the second id
        // from replacing the first.
        Thread.sleep(2)   // уведомление получает номер по времени в миллисекундах
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Акция"); putString("text", "Скидка 20% на сеты"); putString("item", "sale")
        }))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Новое уведомление" to "Загляните в раздел", "Акция" to "Скидка 20% на сеты"), shown.map {
            it.extras.getString(NotificationCompat.EXTRA_TITLE) to it.extras.getString(NotificationCompat.EXTRA_TEXT)
        }.sortedBy { it.first != "Новое уведомление" })
        val byTitle = shown.associateBy { it.extras.getString(NotificationCompat.EXTRA_TITLE) }
        // "sale" opens the sales section and "notification" the notifications list.
        assertTrue(tap(byTitle.getValue("Акция")) is SalesFragment)
        assertTrue(tap(byTitle.getValue("Новое уведомление")) is NotificationsFragment)
    }
}
