/*
 * Checks that migratePreferences reads values from the old store, serves them through UserPrefs
 * and SettingsPrefs, and deletes the old files. oldStore writes one Java-serialized object into
 * one file per key. The test runs the migration once and then checks the values and the emptied
 * directories.
 */
package app.prefs

import android.content.Context
import com.norneno.domain.Globals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class PreferencesMigrationTest {

    private val app = RuntimeEnvironment.getApplication() as Globals

    /** Пишет запись старого хранилища так, как его читает замена binaryprefs */
    private fun oldStore(prefName: String, key: String, value: Any): File {
        // Each preferences name becomes a directory named from the package name joined directly to
        // the preferences name, with one file per key under values; mkdirs creates the whole path.
        val dir = File(app.filesDir, "preferences/${app.packageName}$prefName/values").apply { mkdirs() }
        ObjectOutputStream(File(dir, key).outputStream()).use { it.writeObject(value) }
        return dir
    }

    @Test
    fun migrationCopiesTheOldStoreAndEmptiesIt() {
        val userDir = oldStore("user", "KEY_3", 1700000000000L)
        val settingsDir = oldStore("settings_pref", "KEY_10", "#D32F2F")
        oldStore("settings_pref", "KEY_6", true)
        // temp_pref is emptied and committed synchronously, so the migration starts with nothing
        // stored there.
        app.getSharedPreferences(app.packageName + "temp_pref", Context.MODE_PRIVATE).edit().clear().commit()

        app.changeVersionManager.migratePreferences(app)

        assertEquals(1700000000000L, UserPrefs.key3Value)
        assertEquals("#D32F2F", SettingsPrefs.mainColor)
        assertTrue(SettingsPrefs.hasOldLocations)
        // The directories must still exist, because listFiles returns null for a missing one and
        // the !! would throw; they must also hold no files.
        assertTrue(userDir.listFiles()!!.isEmpty() && settingsDir.listFiles()!!.isEmpty())
    }
}
