/*
 * Checks that the developer settings item in the main menu starts DeveloperSettingsActivity. The
 * settings screen must show the chosen location values and the stored session id. The main screen
 * is opened without being shown, and the started intent is used to build the settings screen.
 */
package com.norneno.presentation.feature.developerSettings

import app.prefs.UserPrefs
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openMain
import testing.shownTexts
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class DeveloperSettingsActivityTest : AppTest() {

    @Test
    fun showsTheZonePointIdAndSession() {
        chooseLocation()
        signIn()
        val main = openMain(MenuTypeItem.DEVELOPER_SETTINGS, shown = false)
        waitUntil("developer settings started") { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DeveloperSettingsActivity::class.java.name, intent.component!!.className)
        val shown = Robolectric.buildActivity(DeveloperSettingsActivity::class.java, intent).setup().get().window.decorView.shownTexts()
        // Read after signIn has stored a session. The !! fails the test if none is there.
        val session = UserPrefs.sessionId!!
        assertTrue(shown.containsAll(listOf("by", "1", session, "Сохранить")))
    }
}
