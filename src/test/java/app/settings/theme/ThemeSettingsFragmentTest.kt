/*
 * Checks that choosing the dark theme in settings stores it, finishes the main screen, and starts
 * LocationActivity. A main screen opened again then shows the dark theme as chosen.
 */
package app.settings.theme

import app.prefs.ThemePreferences
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.locations.activity.LocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain

@RunWith(RobolectricTestRunner::class)
class ThemeSettingsFragmentTest : AppTest() {

    @Test
    fun choosingTheDarkThemeRestartsTheAppInIt() {
        chooseLocation()
        val main = openMain(MenuTypeItem.SETTINGS)
        val light = app.getString(R.string.theme_light)
        val dark = app.getString(R.string.theme_dark)
        // The settings load asynchronously; the light theme label appears once they are shown and
        // is the current choice.
        waitUntil("settings") { main.window.decorView.findText(light) != null }
        main.window.decorView.clickText(light)
        idle()
        // The click on the light label opens a choice dialog; clicking dark in it applies the
        // theme.
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(dark)

        assertEquals(R.style.DarkTheme, ThemePreferences.currentThemeRes())
        assertTrue(main.isFinishing)
        // The restart goes through LocationActivity, not straight back to the main screen.
        assertEquals(LocationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // A newly opened settings screen reads the stored theme and shows dark.
        assertNotNull(openMain(MenuTypeItem.SETTINGS).window.decorView.findText(dark))
    }
}
