/*
 * Lets the user pick a location and then hands off to MainActivity. onCreate can skip the screen
 * when a location is already configured; otherwise onStart loads the list through
 * sessionController into LocationView. Choosing a location may first show a one-time notice, then
 * navigateByState branches on the view's state to send an UnregisterRequest, clear the cache or
 * redirect directly. Each path ends in redirectTo, and the fields below carry state between these
 * callbacks.
 */
package com.norneno.presentation.feature.locations.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import by.NorneNo.ZhodinoSushiFresh.R
import analytics.tracking.ShortcutEvents
import app.network.response.CountriesResponse
import app.network.response.StatusCheckResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.core.ui.base.activity.BaseSessionActivity
import app.dialog.addButton
import app.dialog.addOkButton
import app.ui.util.DialogUtils
import app.ui.util.getStringResource
import app.ui.util.getThemeColor
import app.ui.util.getTintedDrawable
import app.ui.util.lazyView
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.ws.services.WebService
import com.norneno.domain.Basket
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.LocationsRequest
import com.norneno.domain.request2.UnregisterRequest
import com.norneno.presentation.feature.locations.view.LocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import javax.inject.Inject

class LocationActivity : BaseSessionActivity() {

    @Inject
    lateinit var basket: Basket

    @Inject
    lateinit var updateDataService: WebService

    private val locationView = lazyView<LocationView>(R.id.location_view)
    private val toolbarView = lazyView<Toolbar>(R.id.choose_location_toolbar)

    /**
     * Target menu item: read from "EXTRA_REDIRECT_MENU_ITEM" in onCreate, and replaced from
     * "EXTRA_TYPE_ITEM" after a successful change when a saved location exists.
     */
    private var redirectMenuItem: MenuTypeItem? = null
    /**
     * Keeps resetAllSettings to at most once per instance; once set, back navigation closes the
     * whole affinity.
     */
    private var settingsResetDone = false
    private var locations: CountriesResponse? = null
    private var changeLocation = false

    private val toolbar: Toolbar
        get() = toolbarView.value

    private val locationViewWidget: LocationView
        get() = locationView.value

    override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * When LocationPreferences is configured, the web service is cleared and the user goes
     * straight to MainActivity; false tells onCreate to build the screen.
     */
    private fun tryAutoSelect(): Boolean {
        if (LocationPreferences.isConfigured) {
            updateDataService.clear()
            redirectTo(redirectMenuItem)
            return true
        }
        return false
    }

    private fun readMenuItemExtra(): MenuTypeItem {
        val extra = intent.getStringExtra("EXTRA_TYPE_ITEM")
        // A null or empty extra falls back to MENU; any other value must match an enum constant
        // name, since valueOf throws IllegalArgumentException otherwise.
        val typeItem = if (extra.isNullOrEmpty()) {
            MenuTypeItem.MENU
        } else {
            MenuTypeItem.valueOf(extra)
        }
        if (intent.getBooleanExtra("EXTRA_IS_SHORT_CUT", false)) {
            ShortcutEvents.trackShortcutClick(typeItem.name)
        }
        return typeItem
    }

    private fun requestLocations(force: Boolean = true) {
        val request = LocationsRequest(this)
        sessionController.execute(request, AsyncCommand<CountriesResponse>(this).apply {
            setProgressView(locationViewWidget)
            onError {
                locationViewWidget.hideLoading()
            }
            // The selection is cleared before the new list is set, and the navigation icon is
            // recomputed from the view afterwards.
            onSuccess {
                locationViewWidget.resetSelection()
                locations = it
                locationViewWidget.setLocations(it)
                refreshNavigationIcon()
            }
        }, force)
    }

    private fun resolveLocationFlow() {
        // While the notice is enabled, its dialog button both turns the notice off and continues
        // to navigateByState; later choices go straight through.
        if (SettingsPrefs.isSavedLocationNoticeEnabled) {
            showSavedLocationDialog()
        } else {
            navigateByState()
        }
    }

    private fun refreshNavigationIcon() {
        // The tinted back arrow appears only when the view reports back navigation; null removes
        // the icon.
        toolbar.navigationIcon = if (locationViewWidget.hasBackNavigation()) {
            getTintedDrawable(
                this,
                R.drawable.ic_back,
                getThemeColor(this, R.attr.colorToolbarNavigationIcon)
            )
        } else {
            null
        }
    }

    /**
     * Blocks re-entry into submitLocationChange and limits the session-not-found retry to one.
     */
    private var locationBusy = false

    private fun submitLocationChange() {
        if (locationBusy) {
            return
        }
        toolbar.isEnabled = false
        val request = UnregisterRequest(
            this,
            locationViewWidget.locationViewState == LocationViewState.CHANGED_COUNTY
        )
        sessionController.execute(request, AsyncCommand<StatusCheckResponse>(this).apply {
            setProgressView(locationViewWidget)
            onError { throwable ->
                if (throwable is NoInternetException) {
                    locationViewWidget.hideLoading()
                }
                // Trace: the first SessionNotFountException, with locationBusy false, starts a new
                // request (the guard still passes) and then sets locationBusy to true. If that
                // request fails the same way, the else branch resets it to false and does not
                // retry. Any other error also resets it.
                if (throwable is SessionNotFountException && !locationBusy) {
                    submitLocationChange()
                    locationBusy = true
                } else {
                    locationBusy = false
                }
                toolbar.isEnabled = true
            }
            onSuccess {
                // With a saved location the basket is emptied and the target is re-read from
                // "EXTRA_TYPE_ITEM", giving MENU when that extra is absent; otherwise the earlier
                // item or MENU is used.
                if (locationViewWidget.hasSavedLocation()) {
                    basket.clear()
                    redirectMenuItem = readMenuItemExtra()
                }
                redirectTo(redirectMenuItem ?: MenuTypeItem.MENU)
                toolbar.isEnabled = true
            }
        })
    }

    private fun resetSettingsOnce() {
        if (!settingsResetDone) {
            sessionController.resetAllSettings(false)
            settingsResetDone = true
        }
    }

    private fun showSavedLocationDialog() {
        DialogUtils.showDialog(
            this,
            getStringResource(R.string.locations_saved_location),
            false
        ) { dialog ->
            dialog.addButton(getStringResource(R.string.general_next)) {
                SettingsPrefs.setSavedLocationNotice()
                navigateByState()
            }
        }
    }

    private fun navigateByState() {
        // A country or city change resets settings once and re-registers. A district change only
        // clears the cache. First start re-registers without a reset. No change just redirects
        // with the default item resolution.
        when (locationViewWidget.locationViewState) {
            LocationViewState.CHANGED_COUNTY,
            LocationViewState.CHANGED_CITY -> {
                resetSettingsOnce()
                locationViewWidget.resetLocations()
                submitLocationChange()
            }
            LocationViewState.CHANGED_DISTRICT -> {
                sessionController.clearCache(true)
                locationViewWidget.resetLocations()
                redirectTo(redirectMenuItem)
            }
            LocationViewState.FIRST_START -> {
                locationViewWidget.resetLocations()
                submitLocationChange()
            }
            LocationViewState.CHANGED_NOTHING -> {
                redirectTo()
            }
        }
    }

    private fun redirectTo(typeItem: MenuTypeItem? = null) {
        // Order of resolution: the argument, then "EXTRA_TYPE_ITEM" if present, then
        // MainActivity.defaultMenuItem. For example, redirectTo() from CHANGED_NOTHING with no
        // such extra opens the default item.
        MainActivity.open(
            this,
            typeItem ?: if (intent.hasExtra("EXTRA_TYPE_ITEM")) {
                readMenuItemExtra()
            } else {
                MainActivity.defaultMenuItem
            }
        )
        // Finishes this activity and the ones below it with the same affinity, so back from
        // MainActivity does not return here.
        finishAffinity()
    }

    override fun onBackPressed() {
        if (settingsResetDone) {
            finishAffinity()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val country = LocationPreferences.country
        val countryId = country?.zone
        val city = LocationPreferences.city
        val cityId = city?.chainId

        // The as? cast leaves null when the extra is absent or not a MenuTypeItem, and redirectTo
        // then resolves the item.
        redirectMenuItem = intent.getSerializableExtra("EXTRA_REDIRECT_MENU_ITEM") as? MenuTypeItem
        // Defaults to true when the extra is missing, as with startAsNewTask, so those launches
        // auto-select whenever a location is configured.
        changeLocation = intent.getBooleanExtra("EXTRA_CHANGE_LOCATION", true)
        if (changeLocation && tryAutoSelect()) {
            return
        }

        // Only reached when auto-select did not happen, so the redirect path never inflates this
        // layout.
        setContentView(R.layout.activity_choose_location)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        refreshNavigationIcon()

        locationViewWidget.attach(this)
        locationViewWidget.onChooseLocation {
            resolveLocationFlow()
        }
        locationViewWidget.onMessage { message ->
            DialogUtils.showDialog(
                this,
                message,
                false
            ) { dialog ->
                dialog.addOkButton {}
            }
        }
        locationViewWidget.onRetry {
            requestLocations(false)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshNavigationIcon()
    }

    override fun onStart() {
        super.onStart()
        // After a successful load, locations is set and later starts skip the request; after a
        // failed load it stays null and the next start tries again.
        if (locations == null) {
            requestLocations()
        }
    }

    companion object {

        fun start(
            context: Context,
            typeItem: MenuTypeItem = MenuTypeItem.MENU,
            changeLocation: Boolean = false
        ) {
            val intent = Intent(context, LocationActivity::class.java)
            intent.putExtra("EXTRA_CHANGE_LOCATION", changeLocation)
            // The enum is stored as a Serializable and read back in onCreate as redirectMenuItem.
            intent.putExtra("EXTRA_REDIRECT_MENU_ITEM", typeItem)
            context.startActivity(intent)
        }

        fun launch(context: Context) = start(context)

        /**
         * Starts in a fresh task, clearing any existing one, and sets no extras. onCreate
         * therefore treats changeLocation as true.
         */
        fun startAsNewTask(context: Context) {
            val intent = Intent(context, LocationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
