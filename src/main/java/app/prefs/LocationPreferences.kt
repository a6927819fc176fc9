/*
 * Keeps the chosen country, city and district and derives currency display, formats, time zone,
 * API host, chain and branch from them. The country is stored as JSON, while city and district are
 * stored only by id and resolved against the country's city list and that city's districts, so
 * each needs the level above it to resolve. Each level is cached in memory after its first
 * successful read and replaced by its setter. Without a location, zone and chain id fall back to
 * app resources.
 */
package app.prefs

import android.os.Build
import app.ui.util.getIntResource
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import java.util.TimeZone

object LocationPreferences : AppPreferences() {
    val instance get() = this

    private const val KEY_COUNTRY = "KEY_1"
    private const val KEY_CITY = "KEY_2"
    private const val KEY_DISTRICT = "KEY_3"

    override val prefName: String
        get() = "location_pref"

    private val currencyShortText get() = country?.currency?.currencyText?.short.orEmpty()
    private val currencySymbol get() = country?.currency?.currencyText?.symbol.orEmpty()

    /**
     * Devices before Lollipop get the short currency text and newer ones the symbol; both are
     * empty when no country is set.
     */
    val currencyDisplay: String
        get() =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                currencyShortText
            else
                currencySymbol

    private var cachedCountry: Country? = null

    var country: Country?
        get() {
            if (cachedCountry == null) {
                cachedCountry = getObject(
                    KEY_COUNTRY, Country::class.java)
            }
            return cachedCountry
        }
        set(value) {
            cachedCountry = value
            putString(KEY_COUNTRY, value.toJson())
        }

    val costFormat get() = country?.format?.cost.orEmpty()
    val dateFormat get() = country?.format?.date ?: "HH:mm dd/MM/yyyy"
    /**
     * Removes the "HH:mm" pattern and every letter a from the date format, then trims; the default
     * "HH:mm dd/MM/yyyy" becomes "dd/MM/yyyy".
     */
    val timeFormat get() = dateFormat.replace("HH:mm", "").replace("a", "").trim()
    /**
     * Without a city time zone, the device's default zone id is used.
     */
    val timeZone: TimeZone get() =
        TimeZone.getTimeZone(city?.timeZone ?: TimeZone.getDefault().id)

    /**
     * The zone from getZone is placed into the host part of the API address.
     */
    val apiUrl get() = "https://%1\$s.service.example/api/main/v18/".format(getZone())

    fun getZone(forceDefault: Boolean = false): String {
        if (forceDefault) {
            return getStringResource(R.string.point_zone)
        }
        return country?.zone ?: getStringResource(R.string.point_zone)
    }

    // Intentionally empty: the zone comes from the country or the resources.
    fun setZone(zone: String) {}

    private val hasPhoneMask: Boolean get() = SettingsPrefs.regionalSettings?.info?.phoneMask ?: false

    /**
     * Null unless regional settings enable a phone mask or the caller forces it, and also null
     * when no country is set.
     */
    fun getPhoneMask(forceMaskUsage: Boolean = false): String? =
        if (hasPhoneMask || forceMaskUsage) country?.phoneRule?.mask else null

    fun getPhoneRegex(forceMaskUsage: Boolean = false): String? =
        if (hasPhoneMask || forceMaskUsage) country?.phoneRule?.regularExpression else null

    fun getChainId(forceDefault: Boolean = false): Int {
        if (forceDefault) {
            return getIntResource(R.integer.point_chain_id)
        }
        return city?.chainId ?: getIntResource(R.integer.point_chain_id)
    }

    // Intentionally empty: the chain id comes from the city or the resources.
    fun setChainId(chainId: Int) {}

    val branchId get() = city?.branchId ?: 0
    val currencyCode get() = country?.currency?.code.orEmpty()
    private var cachedCity: City? = null

    /**
     * True only when chain, branch and district ids are all positive and a district resolves; with
     * no city the branch id is 0, so this is false.
     */
    val isConfigured get() = getChainId() > 0 && branchId > 0 && districtId > 0 && district != null

    val currencyRound: Int
        get() {
            return country?.currency?.round ?: 0
        }

    val bonusCurrencyDisplay: String
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) this.country?.bonusCurrency?.text.orEmpty() else this.country?.bonusCurrency?.symbol.orEmpty()

    val bonusCurrencyRound: Int
        get() = this.country?.bonusCurrency?.round ?: 0

    var city: City?
        get() {
            if (cachedCity == null) {
                val cityId = getString(KEY_CITY, null)
                if (cityId != null) {
                    // With no country or no matching id the cache stays null, so the lookup is
                    // repeated on the next read.
                    cachedCity = this.country?.cityList?.firstOrNull { it.id.toString() == cityId }
                }
            }
            return cachedCity
        }
        set(value) {
            cachedCity = value
            // A null city is saved as the text "null", which matches no id, so later reads return
            // null.
            putString(KEY_CITY, value?.id.toString())
        }

    val cityId: Int
        get() = city?.id ?: 0
    val districtId get() = district?.id ?: 0
    private var cachedDistrict: District? = null
    var district: District?
        get() {
            if (cachedDistrict == null) {
                val districtId = getString(KEY_DISTRICT, null)
                if (districtId != null) {
                    cachedDistrict = city?.districts?.firstOrNull { it.id.toString() == districtId }
                }
            }
            return cachedDistrict
        }
        set(value) {
            cachedDistrict = value
            putString(KEY_DISTRICT, value?.id.toString())
        }

    val deliveryInfo: DeliveryInfo?
        get() {
            return district?.deliveryInfo
        }

    val pickupAddresses: List<PickupAddress>?
        get() {
            return city?.pickupAddresses
        }

    /**
     * The store is wiped first, then each setter resets its in-memory cache and writes a null
     * entry back, so no stale country, city or district survives.
     */
    public override fun clear() {
        // not clean zone and chain id
        getZone(true)
        getChainId()
        super.clear()
        country = null
        city = null
        district = null
    }
}
