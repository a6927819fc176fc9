/*
 * Keeps app-wide settings in the preference store named settings_pref, reading and writing each
 * value under its KEY_n name through the AppPreferences helpers. Theme, analytics and regional
 * settings, plus the push token, are also held in private fields that their getters check before
 * storage and their setters update together with it. Many flags are derived rather than stored:
 * the bonus getters read through regionalSettings, and pickupMode reads the city from
 * LocationPreferences. clear wipes the store after saving the location-notice flag and both app
 * version values, then writes those three back.
 */
package app.prefs

import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.bonuses.BonusesSettings
import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.ThemeSettings

object SettingsPrefs : AppPreferences() {
    val instance get() = this

    /**
     * These are set only by the setters; the getters that fall back to storage do not fill them,
     * so the stored JSON is parsed again on every read until a setter runs.
     */
    private var themeSettings: ThemeSettings? = null
    private var analyticsSettings: AnalyticsSettings? = null
    private var cachedRegionalSettings: RegionalSettings? = null

    /**
     * The three values are copied into locals before super.clear so they can be written back after
     * it.
     */
    override fun clear() {
        // these three values survive a reset
        val savedLocationNoticeEnabled = isSavedLocationNoticeEnabled
        val appVersionCode = this.appVersionCode
        val appVersion = this.appVersion
        super.clear()
        this.appVersionCode = appVersionCode
        this.appVersion = appVersion
        setSavedLocationNotice(savedLocationNoticeEnabled)
        // The base clear cannot reach these private fields, so they are reset here through the
        // setters, which also write the null value to storage.
        setThemeSettings(null)
        setAnalyticsSettings(null)
        regionalSettings = null
    }

    override val prefName: String
        get() = "settings_pref"

    fun getThemeSettings(): ThemeSettings? =
        themeSettings ?: getObject("KEY_1", ThemeSettings::class.java)

    fun setThemeSettings(themeSettings: ThemeSettings?) {
        this.themeSettings = themeSettings
        putString("KEY_1", toJson(themeSettings))
    }

    fun getAnalyticsSettings(): AnalyticsSettings? =
        analyticsSettings ?: getObject("KEY_2", AnalyticsSettings::class.java)

    fun setAnalyticsSettings(analyticsSettings: AnalyticsSettings?) {
        this.analyticsSettings = analyticsSettings
        putString("KEY_2", toJson(analyticsSettings))
    }

    var regionalSettings: RegionalSettings?
        get() = cachedRegionalSettings ?: getObject(
            "KEY_3",
            RegionalSettings::class.java
        )
        set(regionalSettings) {
            cachedRegionalSettings = regionalSettings
            putString("KEY_3", toJson(regionalSettings))
        }

    private var cachedPushToken: String? = null

    /**
     * Unlike the settings getters, a token read from KEY_18 is kept in the field; a missing token
     * is looked up again on every read.
     */
    var pushToken: String?
        get() = cachedPushToken ?: getString("KEY_18", null)?.also {
            cachedPushToken = it
        }
        set(token) {
            cachedPushToken = token
            putString("KEY_18", token)
        }
    /**
     * Stored under KEY_8, separately from appVersionCode under KEY_17; clear keeps both.
     */
    var appVersion: Int
        get() = getInt("KEY_8", 0)
        set(value) {
            putValue("KEY_8", value)
        }
    val key9Value: Long
        get() = getLong("KEY_9", 0)

    fun setKey9Value(value: Long) {
        putValue("KEY_9", value)
    }

    val isBonusesEnabled: Boolean
        get() = bonusesSettings?.enable ?: false

    /**
     * Reads regionalSettings directly instead of going through bonusesSettings; a null anywhere in
     * the chain gives null rather than a default.
     */
    val itemsPercent: Double?
        get() = regionalSettings?.bonusesSettings?.ruleSettings?.accrual?.itemsPercent

    val isWithdrawEnabled: Boolean
        get() = bonusesSettings?.ruleSettings?.accrual?.withdraw ?: false

    val isDecreaseEnabled: Boolean
        get() = bonusesSettings?.ruleSettings?.accrual?.decrease ?: false

    val bonusesSettings: BonusesSettings?
        get() = regionalSettings?.bonusesSettings

    /**
     * Elvis binds tighter than &&, so this means (referralEnable ?: false) && (enable ?: false).
     * Both flags must be true, and missing settings give false.
     */
    val isReferralEnabled: Boolean
        get() = (bonusesSettings?.referralEnable ?: false) &&
                bonusesSettings?.enable ?: false

    val isReportsVisible: Boolean
        get() = bonusesSettings?.showReports ?: false

    /**
     * Falls back to DELIVERY when no city is stored or its mode is null.
     */
    val pickupMode: PickupMode
        get() = LocationPreferences.instance.city?.mode ?: PickupMode.DELIVERY

    val defaultImage: String?
        get() = getThemeSettings()?.defaultImage
    val fieldOfActivity: ActivityField
        get() = getThemeSettings()?.fieldOfActivity ?: ActivityField.FOOD_AND_DRINK
    var appVersionCode: Int
        get() = getInt("KEY_17", 0)
        set(value) {
            putValue("KEY_17", value)
        }
    /**
     * Defaults to true until something is written; clear keeps the current value.
     */
    val isSavedLocationNoticeEnabled: Boolean
        get() = getBoolean("KEY_7", true)

    /**
     * Calling it with no argument turns the notice off.
     */
    fun setSavedLocationNotice(enabled: Boolean = false) {
        putValue("KEY_7", enabled)
    }

    var hasOldLocations: Boolean
        get() = getBoolean("KEY_6", false)
        set(value) {
            putValue("KEY_6", value)
        }
    var isKey14Enabled: Boolean
        get() = getBoolean("KEY_14", true)
        set(value) {
            putValue("KEY_14", value)
        }
    var isKey15Enabled: Boolean
        get() = getBoolean("KEY_15", false)
        set(value) {
            putValue("KEY_15", value)
        }
    var isKey19Enabled: Boolean
        get() = getBoolean("KEY_19", true)
        set(value) {
            putValue("KEY_19", value)
        }

    fun setKey16Enabled(key16: Boolean) {
        putValue("KEY_16", key16)
    }

    val isKey16Enabled: Boolean
        get() = getBoolean("KEY_16", false)


    /**
     * Defaults to true when regional settings or their info are missing, unlike the bonus flags,
     * which default to false.
     */
    val isOrderCountdownEnabled: Boolean
        get() = regionalSettings?.info?.orderCountdown ?: true

    /** Район сменили из формы заказа: корзина снова открывает форму */
    var isDistrictChanged: Boolean
        get() = getBoolean("KEY_11", false)
        set(value) {
            putValue("KEY_11", value)
        }

    /**
     * An alias of isDistrictChanged: both names read and write the same KEY_11 flag.
     */
    fun shouldOpenPersonalInfo() = isDistrictChanged

    fun setShouldOpenPersonalInfo(open: Boolean) {
        isDistrictChanged = open
    }

    /** Приложение обновилось: токен push-уведомлений нужно получить заново */
    var appUpdated: Boolean
        get() = getBoolean("KEY_12", false)
        set(value) {
            putValue("KEY_12", value)
        }

    /**
     * A read-only alias of appUpdated; it reports KEY_12 without clearing it.
     */
    val isTokenRefreshRequired: Boolean
        get() = appUpdated

    var offersEnabled: Boolean
        get() = getBoolean("KEY_13", true)
        set(value) {
            putValue("KEY_13", value)
        }

    var demoMode: Boolean
        get() = getBoolean("KEY_4", false)
        set(value) {
            putValue("KEY_4", value)
        }

    var mainColor: String?
        get() = getString("KEY_10", null)
        set(value) {
            putString("KEY_10", value)
        }

    var key20Text: String?
        get() = getString("KEY_20", null)
        set(value) {
            putString("KEY_20", value)
        }

    var key5Text: String?
        get() = getString("KEY_5", null)
        set(value) {
            putString("KEY_5", value)
        }

}
