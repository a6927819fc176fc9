/*
 * Checks how the main screen handles two location errors. A district that is not known leads back
 * to location choice, and a chain that is off closes the screen. pressOk waits for the dialog with
 * a given text and confirms it.
 */
package com.norneno.domain.errors

import app.network.ApiProvider
import app.prefs.LocationPreferences
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.presentation.feature.locations.activity.LocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.openMain
import testing.shownDialog

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest : AppTest() {

    private fun pressOk(text: Int) {
        // The dialog comes after asynchronous loading, so it is polled for before the click.
        waitUntil("dialog") { shownDialog(text) != null }
        shownDialog(text)!!.window!!.decorView.clickText(app.getString(android.R.string.ok))
    }

    @Test
    fun anUnknownDistrictLeadsToLocationChoiceAndAChainThatIsOffClosesTheScreen() {
        val gson = ApiProvider.buildGson()
        chooseLocation()
        // District 99 is not expected among the branch's districts.
        LocationPreferences.district = gson.fromJson("""{"id":99,"name":"Закрытый район"}""", District::class.java)
        val main = openMain(MenuTypeItem.ABOUT, shown = false)
        pressOk(R.string.error_find_district_branch)
        // Confirming the error starts LocationActivity.
        assertEquals(LocationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Choosing the location again gives the second case a fresh state.
        chooseLocation()
        // A city with chain_id 7 makes the app report the firm as off.
        LocationPreferences.city = gson.fromJson("""{"id":1,"name":"Жодино","chain_id":7,"branch_id":1}""", City::class.java)
        val closed = openMain(MenuTypeItem.ABOUT, shown = false)
        pressOk(R.string.error_firm_off)
        // Confirming this error finishes the screen without starting location choice.
        assertTrue(closed.isFinishing)
    }
}
