package com.norneno.domain.enummaps

import android.content.Context
import app.prefs.ThemePreferences
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.session.SessionController

class DataMigrator(private val syncUseCase: SessionController) {
    fun migrate(currentVersion: Int, force: Boolean) {
        if (force) {
            syncUseCase.clearCache()
            return
        }
        if (EmulatorDetector.isEmulator()) {
            requestSync()
        }
        if (currentVersion == 0) {
            return
        }
        // installs upgraded from builds older than 2018100520
        if (currentVersion < 2018100520) {
            sendPendingPhone()
            LocationPreferences.instance.clear()
        }
        if (currentVersion < 2018100520) {
            requestSync()
        }
    }

    private fun sendPendingPhone() {
        try {
            val phone = UserPrefs.instance.currentUser.phone
            if (!phone.isNullOrEmpty()) {
                if (OrderFormValidator().isInvalidValue(TextDataModelName.SENDER_PHONE, phone, LocationPreferences.instance.getPhoneRegex())) {
                    UserPrefs.instance.clearPhone()
                }
            }
        } catch (e: NullPointerException) {
            CrashReporter.logException(e)
        }

    }

    private fun requestSync() {
        syncUseCase.resetAllSettings()
    }

    fun migratePreferences(context: Context) {
        val sharedPreferences = context.getSharedPreferences(context.packageName + "temp_pref", 0)
        if (!sharedPreferences.getBoolean("migrate_binary", false)) {
            LocationPreferences.instance.migrateToSharedPreferences()
            SettingsPrefs.instance.migrateToSharedPreferences()
            UserPrefs.instance.migrateToSharedPreferences()
            ThemePreferences.migrateToSharedPreferences()
            sharedPreferences.edit().putBoolean("migrate_binary", true).apply()
        }
    }
}
