package app.prefs

import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.bonuses.BonusesSettings
import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.ThemeSettings

object SettingsPrefs : AppPreferences() {
    private var themeSettings: ThemeSettings? = null
    private var analyticsSettings: AnalyticsSettings? = null
    private var cachedRegionalSettings: RegionalSettings? = null

    override fun clear() {
        // these three values survive a reset
        val key7Enabled = isKey7Enabled
        val key17Value = this.key17Value
        val key8Value = this.key8Value
        super.clear()
        this.key17Value = key17Value
        this.key8Value = key8Value
        setKey7Enabled(key7Enabled)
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

    private var cachedDomain: String? = null

    var domain: String?
        get() = cachedDomain ?: getString("KEY_18", null)?.also {
            cachedDomain = it
        }
        set(domain) {
            cachedDomain = domain
            putString("KEY_18", domain)
        }
    var key8Value: Int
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

    val itemsPercent: Double?
        get() = regionalSettings?.bonusesSettings?.ruleSettings?.accrual?.itemsPercent

    val isWithdrawEnabled: Boolean
        get() = bonusesSettings?.ruleSettings?.accrual?.withdraw ?: false

    val isDecreaseEnabled: Boolean
        get() = bonusesSettings?.ruleSettings?.accrual?.decrease ?: false

    val bonusesSettings: BonusesSettings?
        get() = regionalSettings?.bonusesSettings

    val isReferralEnabled: Boolean
        get() = (bonusesSettings?.referralEnable ?: false) &&
                bonusesSettings?.enable ?: false

    val isReportsVisible: Boolean
        get() = bonusesSettings?.showReports ?: false

    val pickupMode: PickupMode
        get() = LocationPreferences.instance.city?.mode ?: PickupMode.DELIVERY

    val defaultImage: String?
        get() = getThemeSettings()?.defaultImage
    val fieldOfActivity: ActivityField
        get() = getThemeSettings()?.fieldOfActivity ?: ActivityField.FOOD_AND_DRINK
    var key17Value: Int
        get() = getInt("KEY_17", 0)
        set(value) {
            putValue("KEY_17", value)
        }
    val isKey7Enabled: Boolean
        get() = getBoolean("KEY_7", true)

    fun setKey7Enabled(key7: Boolean = false) {
        putValue("KEY_7", key7)
    }

    var isKey6Enabled: Boolean
        get() = getBoolean("KEY_6", false)
        set(key6) {
            putValue("KEY_6", key6)
        }
    var isKey14Enabled: Boolean
        get() = getBoolean("KEY_14", true)
        set(key14) {
            putValue("KEY_14", key14)
        }
    var isKey15Enabled: Boolean
        get() = getBoolean("KEY_15", false)
        set(value) {
            putValue("KEY_15", value)
        }
    var isKey19Enabled: Boolean
        get() = getBoolean("KEY_19", true)
        set(key19) {
            putValue("KEY_19", key19)
        }

    fun setKey16Enabled(key16: Boolean) {
        putValue("KEY_16", key16)
    }

    val isKey16Enabled: Boolean
        get() = getBoolean("KEY_16", false)


    val isOrderCountdownEnabled: Boolean
        get() = regionalSettings?.info?.orderCountdown ?: true

    var contactText: String?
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
