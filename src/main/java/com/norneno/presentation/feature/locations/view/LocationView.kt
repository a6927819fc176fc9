/*
 * Lets the user pick a country, then a city in that country, then a district in that city, each
 * from a list opened in [LocationListActivity], and compares the pick with the place stored in
 * LocationPreferences. setLocations loads the list and then restores or auto-fills the choice.
 * openList and onModelSelected change one level at a time, and render redraws the rows after every
 * change. attach must run before any list can open or the basket is used, and resetLocations
 * writes the choice back to the preferences.
 */
package com.norneno.presentation.feature.locations.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.network.response.CountriesResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.locations.LocationModel
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import location.factory.LocationFactory
import javax.inject.Inject

/**
 * Выбор страны, города и района: каждый уровень выбирается в [LocationListActivity],
 * выбранное сравнивается с сохранённым в [LocationPreferences]
 */
class LocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LoadingView {

    /**
     * Injected only in attach, and resetLocations uses it, so attach has to run first.
     */
    @Inject
    lateinit var basket: Basket

    /**
     * Rows are added to the layout as these fields initialise, before init runs, so they sit above
     * the progress bar and the buttons.
     */
    private val countryView = createRow()
    private val cityView = createRow()
    private val districtView = createRow()
    private val progressView = ProgressBar(context)
    private val retryButton = Button(context)
    private val nextButton = Button(context)

    /**
     * Null until setLocations runs; render and hasSavedLocation treat null as "list not loaded
     * yet".
     */
    private var countries: List<Country>? = null
    private var country: Country? = null
    private var city: City? = null
    private var district: District? = null

    /** Сохранённое место, найденное в загруженном списке (до выбора нового) */
    private var savedCountry: Country? = null
    private var savedCity: City? = null
    private var savedDistrict: District? = null

    private var chooseListener: (() -> Unit)? = null
    private var messageListener: ((String) -> Unit)? = null
    private var retryListener: (() -> Unit)? = null

    /**
     * Set by attach; openList does nothing while it is null.
     */
    private var activity: FragmentActivity? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Level whose list is open, so the result callback knows which field the returned id belongs
     * to.
     */
    private var pendingLevel: Level? = null

    private enum class Level { COUNTRY, CITY, DISTRICT }

    /**
     * Checks run from the top level down, and the first difference wins. For example, if the saved
     * district is found and only the district changed, the zone and city id match, so the state is
     * CHANGED_DISTRICT. With no saved district the state is FIRST_START, whatever is chosen.
     */
    val locationViewState: LocationViewState
        get() = when {
            savedDistrict == null -> LocationViewState.FIRST_START
            country?.zone != savedCountry?.zone -> LocationViewState.CHANGED_COUNTY
            city?.id != savedCity?.id -> LocationViewState.CHANGED_CITY
            district?.id != savedDistrict?.id -> LocationViewState.CHANGED_DISTRICT
            else -> LocationViewState.CHANGED_NOTHING
        }

    init {
        orientation = VERTICAL
        addView(progressView)
        retryButton.text = getStringResource(R.string.general_repeat)
        retryButton.setOnClickListener { retryListener?.invoke() }
        addView(retryButton)
        nextButton.text = getStringResource(R.string.general_next)
        nextButton.setOnClickListener { choose() }
        addView(nextButton)
        countryView.setOnClickListener { openList(Level.COUNTRY) }
        cityView.setOnClickListener { openList(Level.CITY) }
        districtView.setOnClickListener { openList(Level.DISTRICT) }
        // Retry appears only after hideLoading finds no list.
        retryButton.hide()
        // With no list yet, render hides all three rows and the next button.
        render()
    }

    /** Привязывает вид к экрану: внедрение зависимостей и получение выбора из списка */
    fun attach(activity: FragmentActivity) {
        this.activity = activity
        (activity.application as Globals).getAppComponent().inject(this)
        // A result callback can only be registered before the activity reaches STARTED, so attach
        // has to be called while the screen is being created.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned "model_id" is matched at the level stored in pendingLevel; any
                // other result code leaves the choice as it was.
                onModelSelected(result.data?.getStringExtra("model_id"))
            }
            pendingLevel = null
        }
    }

    fun onChooseLocation(listener: () -> Unit) {
        chooseListener = listener
    }

    fun onMessage(listener: (String) -> Unit) {
        messageListener = listener
    }

    fun onRetry(listener: () -> Unit) {
        retryListener = listener
    }

    fun setLocations(response: CountriesResponse) {
        val list = response.countries.orEmpty()
        countries = list
        retryButton.hide()
        // The saved place is looked up level by level in the new list: country by stored zone,
        // city by stored id inside that country, district inside that city. A miss at any level
        // leaves the lower levels null.
        savedCountry = LocationFactory.findCountry(LocationPreferences.country?.zone, list)
        savedCity = LocationFactory.findCity(LocationPreferences.city?.id?.toString(), savedCountry?.cityList)
        savedDistrict = LocationFactory.findDistrict(LocationPreferences.district?.id?.toString(), savedCity?.districts)
        // A fully resolved saved place restores the whole choice. Otherwise only levels with
        // exactly one option are picked; for example, two countries leave country, city and
        // district all null.
        if (savedDistrict != null) {
            country = savedCountry
            city = savedCity
            district = savedDistrict
        } else {
            country = list.singleOrNull()
            city = country?.cityList?.singleOrNull()
            district = city?.districts?.singleOrNull()
        }
        render()
    }

    /** Сбрасывает выбор перед новым списком мест */
    fun resetSelection() {
        country = null
        city = null
        district = null
        render()
    }

    /** Сохраняет выбранное место вместо прежнего */
    fun resetLocations() {
        val state = locationViewState
        // Changing only the district keeps the basket; a new country or city clears it.
        if (state == LocationViewState.CHANGED_COUNTY || state == LocationViewState.CHANGED_CITY) {
            // позиции корзины из меню другого филиала
            basket.clear()
        }
        LocationPreferences.country = country
        LocationPreferences.city = city
        LocationPreferences.district = district
        SettingsPrefs.hasOldLocations = false
    }

    /**
     * Back navigation is offered only when a place was saved before, so not on first start.
     */
    fun hasBackNavigation(): Boolean = hasSavedLocation()

    /** Было ли сохранено место до этого выбора */
    fun hasSavedLocation(): Boolean =
        if (countries == null) LocationPreferences.isConfigured else savedDistrict != null

    override fun showLoading() {
        progressView.show()
        retryButton.hide()
    }

    override fun hideLoading() {
        progressView.hide()
        // Retry shows only when loading ended without a list.
        retryButton.setVisible(countries == null)
        render()
    }

    private fun choose() {
        // All three levels are required; if one is missing, a message is shown instead of calling
        // the choose listener.
        if (country == null || city == null || district == null) {
            messageListener?.invoke(getStringResource(R.string.locations_choose_all))
        } else {
            chooseListener?.invoke()
        }
    }

    private fun openList(level: Level) {
        val activity = activity ?: return
        val (title, items) = when (level) {
            Level.COUNTRY -> R.string.locations_country to countries?.map { LocationFactory.countryToModel(it) }
            Level.CITY -> R.string.locations_city to country?.cityList?.map { LocationFactory.cityToModel(it) }
            Level.DISTRICT -> R.string.locations_district to city?.districts?.map { LocationFactory.districtToModel(it) }
        }
        // Nothing opens when the parent level is not chosen or has no children, for example the
        // district row for a city without districts.
        if (items.isNullOrEmpty()) return
        pendingLevel = level
        launcher?.launch(LocationListActivity.createIntent(activity, getStringResource(title), ArrayList<LocationModel>(items)))
    }

    private fun onModelSelected(modelId: String?) {
        when (pendingLevel) {
            Level.COUNTRY -> {
                // An id not found in the list ends the handler without a redraw.
                val chosen = LocationFactory.findCountry(modelId, countries) ?: return
                // Picking the same country again keeps city and district. A different country
                // resets them and fills each only when it has exactly one option; for example, a
                // country with one city that has one district fills both.
                if (chosen.zone != country?.zone) {
                    country = chosen
                    city = chosen.cityList?.singleOrNull()
                    district = city?.districts?.singleOrNull()
                }
            }
            Level.CITY -> {
                val chosen = LocationFactory.findCity(modelId, country?.cityList) ?: return
                // Same rule one level down: a new city resets the district, or picks it when the
                // city has only one.
                if (chosen.id != city?.id) {
                    city = chosen
                    district = chosen.districts?.singleOrNull()
                }
            }
            Level.DISTRICT -> district = LocationFactory.findDistrict(modelId, city?.districts) ?: return
            // Without a recorded level the id cannot be placed, so nothing changes.
            null -> return
        }
        render()
    }

    private fun render() {
        // Each row shows only once its parent is known: country after the list loads, city after a
        // country, district after a city.
        bindRow(countryView, R.string.locations_country, country?.name, countries != null)
        bindRow(cityView, R.string.locations_city, city?.name, country != null)
        bindRow(districtView, R.string.locations_district, district?.name, city != null)
        nextButton.setVisible(countries != null)
    }

    private fun bindRow(row: TextView, label: Int, value: String?, enabled: Boolean) {
        // A missing value shows the "not chosen" text after the label.
        row.text = getStringResource(label) + ": " + (value ?: getStringResource(R.string.locations_not_chosen))
        row.isEnabled = enabled
        row.setVisible(enabled)
    }

    private fun createRow(): TextView {
        val row = TextView(context)
        // 16 dp converted to pixels; for example, density 2.0 gives 32 px on each side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding, padding, padding)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return row
    }
}
