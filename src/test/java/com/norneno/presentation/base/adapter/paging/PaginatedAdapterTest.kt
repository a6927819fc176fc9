/*
 * Checks paging in the notifications list. Once the first page shows, scrolling to the end
 * requests older pages by last_receive_id until the oldest notification appears. An adapter
 * observer records where each page is inserted, and the server's request log shows which ids were
 * sent.
 */
package com.norneno.presentation.base.adapter.paging

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.findText
import testing.openMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaginatedAdapterTest : AppTest() {

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilTheLastOne() {
        val ids = (1..45).map { server.addNotification("Акция $it", "Скидка $it%") }   // 47 с двумя из данных сервера
        chooseLocation()
        val main = openMain(MenuTypeItem.NOTIFICATION)
        val list = main.findViewById<RecyclerView>(R.id.list_notification)
        // Акция 45 was added last, so its appearance marks the first page as shown.
        waitUntil("first page") { list.findText("Акция 45") != null }
        val inserted = mutableListOf<Int>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        // A lambda, so each call reads the request log as it stands then. The first page is
        // requested without last_receive_id and is not counted.
        val pages = { server.requests.filter { "notifications" in it && "last_receive_id" in it } }
        assertEquals(0, pages().size)

        // прокрутка к концу списка, пока не покажется самое старое уведомление сервера
        waitUntil("second page") {
            list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
            // Advances the main looper by a second so the smooth scroll and any page load run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            list.findText("Мы открылись") != null
        }
        // Gives a request still in flight time to land before the log is read.
        Thread.sleep(500)
        idle()
        // With pages of 20, the first page holds Акция 45 down to Акция 26 (ids[44]..ids[25]), so
        // the second request sends ids[25]. The second page ends at ids[5], and the third holds
        // the remaining five plus the two server notifications.
        assertEquals(listOf("last_receive_id=${ids[25]}", "last_receive_id=${ids[5]}"), pages().map { Regex("last_receive_id=\\d+").find(it)!!.value })
        assertEquals(listOf(20, 40), inserted)   // страницы встают за уже показанными, перед строкой загрузки
    }
}
