/*
 * Checks LocationListActivity as launched from LocationActivity. With a single city, the list
 * returns it at once without waiting for a pick. The district list is filtered by the toolbar
 * search, and a click returns the picked id. That result is then dispatched back to
 * LocationActivity, whose chooser shows the district by name.
 */
package com.norneno.presentation.feature.locations.activity

import android.app.Activity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.findText
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class LocationListActivityTest : AppTest() {

    @Test
    fun searchFiltersTheListAndAPickOrASingleItemReturnsItsId() {
        val location = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val chooser = location.findViewById<android.view.View>(R.id.location_view)
        val district = app.getString(R.string.locations_district)
        // The district row appears only once locations are loaded, so clicks before that would
        // find nothing.
        waitUntil("locations") { chooser.findText(district) != null }

        // один город: список отвечает сразу, не показываясь
        chooser.clickText(app.getString(R.string.locations_city))
        // Taking the queued start-for-result removes it, so the next click queues a fresh one.
        val cities = Robolectric.buildActivity(LocationListActivity::class.java, shadowOf(location).nextStartedActivityForResult.intent).setup().get()
        assertTrue(cities.isFinishing)
        // Result code and model_id are paired so one assertion checks both. The only city comes
        // back as "1".
        assertEquals(Activity.RESULT_OK to "1", shadowOf(cities).resultCode to shadowOf(cities).resultIntent.getStringExtra("model_id"))

        chooser.clickText(district)
        val request = shadowOf(location).nextStartedActivityForResult
        val list = Robolectric.buildActivity(LocationListActivity::class.java, request.intent).setup().get()
        // Lets the list load before Центр is looked for.
        idle()
        assertNotNull(list.window.decorView.findText("Центр"))
        val search = list.findViewById<Toolbar>(R.id.activity_location_toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("зар", false)
        idle()
        assertEquals(null, list.window.decorView.findText("Центр"))
        list.window.decorView.clickText("Заречье")
        // Заречье comes back as id "2".
        assertEquals(Activity.RESULT_OK to "2", shadowOf(list).resultCode to shadowOf(list).resultIntent.getStringExtra("model_id"))

        // Dispatched through LocationActivity's activity result registry with the request code of
        // the launch, so it reaches the launcher that started the list.
        location.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, shadowOf(list).resultIntent)
        // The chooser row starts with the district label and ends with the picked name.
        assertTrue(chooser.shownTexts().any { it.startsWith(district) && it.endsWith("Заречье") })
    }
}
