/*
 * Runs upgrade steps for locally stored data. migrate uses the previous version, and whether the
 * version code changed, to choose between clearing the cache, resetting settings, and dropping
 * stale phone and location data. migratePreferences moves four preference stores into
 * SharedPreferences once, guarded by a flag.
 */
package com.norneno.domain.enummaps

import android.content.Context
import app.prefs.ThemePreferences
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.session.SessionController

class DataMigrator(private val sessionController: SessionController) {
    fun migrate(previousVersion: Int, versionCodeChanged: Boolean) {
        // A version code change only clears the cache and returns, so none of the later steps run
        // in that call.
        if (versionCodeChanged) {
            sessionController.clearCache()
            return
        }
        // Emulators get their settings reset on every call that gets past the first check,
        // including fresh installs.
        if (EmulatorDetector.isEmulator()) {
            resetSettings()
        }
        // Zero means there was no earlier version, so nothing older needs upgrading.
        if (previousVersion == 0) {
            return
        }
        // installs upgraded from builds older than 2018100520
        if (previousVersion < 2018100520) {
            clearInvalidPhone()
            LocationPreferences.instance.clear()
        }
        if (previousVersion < 2018100520) {
            resetSettings()
        }
    }

    private fun clearInvalidPhone() {
        try {
            val phone = UserPrefs.instance.currentUser.phone
            if (!phone.isNullOrEmpty()) {
                // The phone is cleared only if it is non-empty and the validator rejects it
                // against the regional phone regex.
                if (OrderFormValidator().isInvalidValue(TextDataModelName.SENDER_PHONE, phone, LocationPreferences.instance.getPhoneRegex())) {
                    UserPrefs.instance.clearPhone()
                }
            }
        } catch (e: NullPointerException) {
            // A null in the user or location lookup is reported instead of crashing, and the phone
            // is left as it is.
            CrashReporter.logException(e)
        }

    }

    private fun resetSettings() {
        sessionController.resetAllSettings()
    }

    fun migratePreferences(context: Context) {
        val sharedPreferences = context.getSharedPreferences(context.packageName + "temp_pref", Context.MODE_PRIVATE)
        // The flag is written only after all four migrations return, so if one throws, the whole
        // set runs again next time.
        if (!sharedPreferences.getBoolean("migrate_binary", false)) {
            LocationPreferences.instance.migrateToSharedPreferences()
            SettingsPrefs.instance.migrateToSharedPreferences()
            UserPrefs.instance.migrateToSharedPreferences()
            ThemePreferences.migrateToSharedPreferences()
            sharedPreferences.edit().putBoolean("migrate_binary", true).apply()
        }
    }
}
