/*
 * Stores analytics settings, initializes the tracker, then opens the menu and adds one roll. It
 * checks what each analytics module received: Google, Yandex, Facebook and AppsFlyer each get the
 * screen and add events, and Flurry, whose key is empty, gets nothing. Every module's counters are
 * recorded before the user actions. Each assertion then drops that many entries, so only events
 * caused after the snapshot are compared.
 */
package analytics

import app.network.ApiProvider
import app.prefs.SettingsPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.GoogleAnalytics
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest : AppTest() {

    @Test
    fun screensAndAddedItemsReachEachStartedModuleAndNotOneWithoutItsKey() {
        // ключи из настроек сервера, сохранённые до запуска приложения; у Flurry ключа нет
        SettingsPrefs.setAnalyticsSettings(ApiProvider.buildGson().fromJson(
            """{"google_key":"UA-7","yandex_key":"ya-7","apps_flyer_key":"af-7","flurry_key":"","facebook":{"id":"fb-7","name":"Суши"}}""",
            AnalyticsSettings::class.java))
        // Runs after the settings above are saved, so the keys it reads are "UA-7", "ya-7", "af-7"
        // and "fb-7", with an empty Flurry key.
        AnalyticsTracker.getInstance().initialize(app)
        // Two Google trackers are expected, one with the id "GA_TRACKING_ID" and one with the
        // server key "UA-7". last{} picks the newest tracker with that id.
        val google = listOf("GA_TRACKING_ID", "UA-7").map { id -> GoogleAnalytics.getInstance(app).trackers.last { it.trackingId == id } }
        // These sizes are offsets. Each pair is (events, session calls), and the asserts below
        // drop that many from the start of each list.
        val yandex = YandexMetrica.main.events.size to YandexMetrica.main.sessionCalls.size
        // getValue throws if no reporter was created for the server key "ya-7". That makes a
        // missing second Yandex reporter fail here, not later.
        val reporter = YandexMetrica.reporters.getValue("ya-7")
        val reporterEvents = reporter.events.size to reporter.sessionCalls.size
        val facebook = AppEventsLogger.events.size
        val appsFlyer = AppsFlyerLib.getInstance().events.size
        // Flurry is snapshotted as a whole and compared unchanged at the end. With an empty key,
        // neither its events nor its open-session count may move.
        val flurry = FlurryAgent.events.size to FlurryAgent.openSessions

        chooseLocation()
        val main = openMain(MenuTypeItem.MENU)
        waitUntil("menu") { main.window.decorView.findText("Роллы") != null }
        main.window.decorView.clickText("Роллы")
        idle()
        var row = main.window.decorView.findText("Калифорния")!!
        // Climbs from the name text to the enclosing FoodItemView. This makes the add button
        // clicked the one in the "Калифорния" row, not the first one on screen.
        while (row !is FoodItemView) row = row.parent as android.view.View
        row.findViewById<android.view.View>(R.id.food_item_add).performClick()

        val add = "Click add Item Food"
        // Each Google tracker must hold exactly two hits, in order: the "Menu" screen view, then
        // the add event. The second value of each pair is the event action "&ea" or, for a screen
        // view, the screen name "&cd".
        google.forEach { assertEquals(listOf("screenview" to "Menu", "event" to add), it.hits.map { hit -> hit["&t"] to (hit["&ea"] ?: hit["&cd"]) }) }
        assertEquals(add, YandexMetrica.main.events.drop(yandex.first).single())
        assertEquals("resume", YandexMetrica.main.sessionCalls.drop(yandex.second).single())
        assertEquals(listOf(add) to listOf("resume"), reporter.events.drop(reporterEvents.first) to reporter.sessionCalls.drop(reporterEvents.second))
        // Facebook gets a value-less screen event and then add-to-cart with value 12.0. That
        // matches the 12 Br price of one "Калифорния" shown in the basket tests.
        assertEquals(listOf("Screen Menu" to null, "fb_mobile_add_to_cart" to 12.0), AppEventsLogger.events.drop(facebook).map { it.name to it.valueToSum })
        assertEquals(listOf(add to mapOf("category" to "FoodItem", "label" to "Menu")),
            AppsFlyerLib.getInstance().events.drop(appsFlyer).map { it.name to it.values })
        assertEquals(flurry, FlurryAgent.events.size to FlurryAgent.openSessions)
    }
}
