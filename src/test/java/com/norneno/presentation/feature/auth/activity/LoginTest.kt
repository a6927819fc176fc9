/*
 * Covers phone sign-in. askCode fills the login form, waits for it to start the code screen, and
 * builds that screen from the started intent. A known phone goes straight to code entry and must
 * survive a wrong code. A new phone is first asked for a name. Success is checked through the code
 * screen's result, and the client name is read back from the live API.
 */
package com.norneno.presentation.feature.auth.activity

import android.app.Activity
import android.view.View
import app.network.ApiProvider
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.KNOWN_PHONE
import testing.clickText
import testing.findText
import testing.typeInto

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * Short form for a string resource. Fields and buttons are found by their shown text.
     */
    private fun s(id: Int) = app.getString(id)

    /** Экран входа с телефоном [phone]: открывает экран кода, который он запустил */
    private fun askCode(phone: String): Pair<LoginActivity, AuthCodeActivity> {
        chooseLocation()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.window.decorView.run {
            typeInto(s(R.string.hint_client_phone), phone)
            typeInto(s(R.string.auth_captcha_hint), "7K3P")
            clickText(s(R.string.auth_get_code))
        }
        // Polls until the login screen has queued a start-for-result. Peeking leaves it queued, so
        // the next line can take it.
        waitUntil("code screen") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(login).nextStartedActivityForResult.intent
        // The code screen is built from that intent, so it gets whatever extras the login screen
        // put there.
        return login to Robolectric.buildActivity(AuthCodeActivity::class.java, intent).setup().get()
    }

    private fun View.enterCode(code: String) {
        typeInto(s(R.string.auth_code_call_hint), code)
        clickText(s(R.string.auth_sign_in))
    }

    /**
     * Reads client info from the live API. The !! makes the test fail if the body or its data is
     * missing.
     */
    private fun clientName() = ApiProvider.getLiveApi(app).getClientInfo(0).execute().body()!!.data!!.name

    @Test
    fun knownClientSignsInWithTheCodeAfterAWrongOne() {
        val (login, code) = askCode(KNOWN_PHONE)
        val screen = code.window.decorView
        screen.enterCode("0000")
        // The error shows in a dialog. The code screen must stay open so the code can be entered
        // again.
        waitUntil("wrong code") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText(s(R.string.auth_call_code_error)) != null }
        assertTrue(!code.isFinishing)

        // The right code is the one the test server issued for this phone.
        screen.enterCode(server.codeFor(KNOWN_PHONE)!!)
        waitUntil("signed in") { code.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        // The code screen's result is passed to the login screen by hand, after which the login
        // screen must finish too.
        shadowOf(login).receiveResult(code.intent, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
        assertEquals("Иван", clientName())
    }

    @Test
    fun newPhoneIsAskedForTheNameBeforeTheCode() {
        val phone = "+375 (29) 123-45-67"
        val (_, code) = askCode(phone)
        val screen = code.window.decorView
        // For a phone the server does not know, the code screen asks for a name first.
        assertTrue(screen.findText("Укажите имя") != null)
        screen.typeInto(s(R.string.hint_client_name), "Мария")
        screen.clickText(s(R.string.auth_get_code))
        // The sign-in button appears only once the name is sent and a code requested.
        waitUntil("code asked") { screen.findText(s(R.string.auth_sign_in)) != null }

        screen.enterCode(server.codeFor(phone)!!)
        waitUntil("signed up") { code.isFinishing }
        // The name typed on the code screen is the one the server stored.
        assertEquals("Мария", clientName())
    }
}
