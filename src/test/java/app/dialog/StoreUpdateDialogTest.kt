/*
 * Checks the two update dialogs on the About screen. When the server reports a newer app version,
 * a cancellable update offer with a refresh button appears. When the API host answers with code 2,
 * a non-cancellable dialog appears that stays up after back is pressed. Each server change is
 * undone in a finally block so the shared test server is back to normal even if the wait fails.
 */
package app.dialog

import app.network.ApiProvider
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.findText
import testing.openMain
import testing.shownDialog

@RunWith(RobolectricTestRunner::class)
class StoreUpdateDialogTest : AppTest() {

    @Test
    fun aNewerVersionOffersTheUpdateAndADeprecatedApiForcesIt() {
        chooseLocation()
        // The version is set higher than the one restored in finally, so the app sees a newer
        // release.
        server.setLatestVersion("5.0.0")
        try {
            openMain(MenuTypeItem.ABOUT)
            waitUntil("update offered") { shownDialog(R.string.update_available) != null }
        } finally {
            server.setLatestVersion("4.9.8")
        }
        val offer = shownDialog(R.string.update_available)!!
        assertNotNull(offer.window!!.decorView.findText(app.getString(R.string.general_refresh)))
        assertTrue(shadowOf(offer).isCancelable)

        // сервер больше не знает эту версию API: на любой путь ответ с кодом 2
        System.setProperty(ApiProvider.API_HOST_PROPERTY, server.host + "/old")
        // The host is read from a system property. clear() drops the built clients so the next
        // request uses the "/old" host.
        ApiProvider.clear()
        try {
            openMain(MenuTypeItem.ABOUT)
            waitUntil("forced update") { shownDialog(R.string.error_not_support_api) != null }
        } finally {
            System.setProperty(ApiProvider.API_HOST_PROPERTY, server.host)
        }
        val forced = shownDialog(R.string.error_not_support_api)!!
        assertFalse(shadowOf(forced).isCancelable)
        // The forced-update dialog must survive back, so the user cannot get past it.
        forced.onBackPressed()
        assertTrue(forced.isShowing)
    }
}
