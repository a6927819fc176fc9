/*
 * Follows the app's first start. A district is chosen on LocationActivity and confirmed,
 * MainActivity comes up with the server's menu, and the basket is opened from the left menu. Each
 * screen is built by hand from the intent the previous one started, and results are dispatched
 * back by hand. Midway, MainActivity is built once while the server is down, to check the loading
 * error dialog. The same intent then serves a working start. show prints each screen's visible
 * texts.
 */
package com.norneno.presentation.feature.main.activity

import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.basket.view.BasketFragment
import app.menu.fragment.MenuFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.clickText
import testing.findText
import testing.shownDialog
import testing.shownTexts

/**
 * Запуск приложения: выбор места при первом старте, затем главный экран с меню с сервера и левым меню.
 * Печатает, что показывают экраны (команда запуска из README).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    /**
     * Joins every shown text with " | " under a "== title" header, so the run log lists each
     * screen's content.
     */
    private fun show(title: String, activity: Activity) =
        println("== $title\n" + activity.window.decorView.shownTexts().joinToString(" | "))

    @Test
    fun appStartsChoosesTheLocationAndShowsTheMenu() {
        val location = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val chooser = location.findViewById<android.view.View>(R.id.location_view)
        // The locations must load before the district row can be clicked.
        waitUntil("locations") { chooser.findText(app.getString(R.string.locations_district)) != null }
        show("Выбор места", location)

        chooser.clickText(app.getString(R.string.locations_district))
        val listIntent = shadowOf(location).nextStartedActivityForResult
        assertEquals(LocationListActivity::class.java.name, listIntent.intent.component!!.className)
        val list = Robolectric.buildActivity(LocationListActivity::class.java, listIntent.intent).setup().get()
        // Idles so the list fills before it is printed and clicked.
        idle()
        show("Список районов", list)
        list.window.decorView.clickText("Центр")
        // The result goes through the activity result registry with the request code from the
        // launch.
        location.activityResultRegistry.dispatchResult(listIntent.requestCode, Activity.RESULT_OK, shadowOf(list).resultIntent)

        chooser.clickText(app.getString(R.string.general_next))
        // The next button opens a dialog that has its own next button. The main screen starts only
        // after both clicks.
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(app.getString(R.string.general_next))
        // Peeks until the next started activity is MainActivity, leaving it queued for the
        // following line.
        waitUntil("main screen started") { shadowOf(location).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val mainIntent = shadowOf(location).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        // сервер пропал до главного экрана: ошибка загрузки, а не пустой экран
        withServerDown {
            // This instance serves only the error case and is not kept.
            Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
            waitUntil("loading error") { shownDialog(R.string.error_loading) != null }
        }

        // A second MainActivity from the same intent, now with the server up.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        waitUntil("menu from the server") { main.window.decorView.findText("Роллы") != null }
        show("Главный экран", main)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is MenuFragment)

        // Robolectric не рисует кадры, поэтому левое меню открывается без анимации
        main.findViewById<DrawerLayout>(R.id.main_activity_view).openDrawer(GravityCompat.START, false)
        val leftMenu = main.findViewById<RecyclerView>(R.id.recycler_view_left_drawer)
        waitUntil("left menu") { leftMenu.findText(app.getString(R.string.title_basket)) != null }
        show("Левое меню", main)
        leftMenu.clickText(app.getString(R.string.title_basket))
        // Lets the fragment transaction run before the container is inspected.
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is BasketFragment)
    }
}
