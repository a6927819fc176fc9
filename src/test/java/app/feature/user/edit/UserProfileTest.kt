/*
 * Covers the profile section of a signed-in client: shown data, renaming, sign-out, and an expired
 * session. The rename is checked three ways: on screen, on the server through a fresh live API
 * call, and by a confirmation dialog. Sign-out is checked by the request the server received and
 * by the app restarting at the location screen.
 */
package app.feature.user.edit

import app.network.ApiProvider
import app.prefs.UserPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.auth.activity.LoginActivity
import com.norneno.presentation.feature.locations.activity.LocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.KNOWN_PHONE
import testing.clickText
import testing.findText
import testing.openMain
import testing.shownTexts
import testing.signIn
import testing.typeInto

@RunWith(RobolectricTestRunner::class)
class UserProfileTest : AppTest() {

    @Test
    fun profileShowsTheClientSavesTheNameAndSignsOut() {
        chooseLocation()
        signIn()
        val main = openMain(MenuTypeItem.PROFILE)
        val screen = main.window.decorView
        waitUntil("client") { screen.findText("Иван") != null }
        // The profile shows the known phone, the birth date and the bonus balance 21.49, the same
        // balance that caps bonus spending in the basket tests.
        assertTrue(screen.shownTexts().containsAll(listOf(KNOWN_PHONE, "1990-04-12", "21.49 Б")))

        screen.clickText(app.getString(R.string.client_edit))
        // Editing reloads the client, and save is enabled only after that load. Typing before it
        // could be overwritten by the reloaded name.
        waitUntil("client reloaded for editing") { screen.findText(app.getString(R.string.general_save))!!.isEnabled }
        screen.typeInto(app.getString(R.string.hint_client_name), "Иван Петров")
        screen.clickText(app.getString(R.string.general_save))
        waitUntil("saved") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText(app.getString(R.string.client_updated)) != null }
        // Reads the client back from the server rather than the screen, so a change only shown
        // locally would fail here.
        assertEquals("Иван Петров", ApiProvider.getLiveApi(app).getClientInfo(0).execute().body()!!.data!!.name)
        assertTrue(screen.findText("Иван Петров") != null)

        // настройки сброшены, телефон зоны сохранён: прежнего клиента нет
        UserPrefs.clear()
        // After UserPrefs.clear() no current client may remain.
        assertEquals(null, UserPrefs.currentClient)

        ShadowDialog.getLatestDialog().dismiss()
        screen.clickText(app.getString(R.string.client_sign_out))
        // Sign-out restarts the app, seen as a started activity on the application. The first peek
        // only waits and does not consume it.
        waitUntil("app restarted") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(server.requests.any { it.contains("action=sign_out") })
        // Drains every queued start, since other activities may come first. The location screen
        // must be among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), LocationActivity::class.java.name in started)
    }

    @Test
    fun anExpiredSessionLeavesTheProfileForTheMenuAndAsksToSignInAgain() {
        chooseLocation()
        // An unknown session id stands in for one the server has expired.
        UserPrefs.saveSessionId("expired-session")
        val main = openMain(MenuTypeItem.PROFILE)
        waitUntil("back to the menu") { main.window.decorView.findText("Роллы") != null }
        main.setCurrentItem(MenuTypeItem.PROFILE)
        // Once back on the menu, choosing the profile again asks for sign-in through LoginActivity
        // started for a result.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }
}
