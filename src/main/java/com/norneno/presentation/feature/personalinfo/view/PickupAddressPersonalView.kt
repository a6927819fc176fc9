/*
 * Shows pickup addresses as a list and, when any has coordinates, as markers on a map, and reports
 * the address the user picks. setAddresses feeds the same list to the map and to the adapter; taps
 * on a list row or on a marker's info window both end in selectAddressListener. The MapView gets
 * its lifecycle calls only if this view is registered as an observer, and the mapCreated flag
 * makes sure it is created once, whichever path runs first. Location permission listeners are set
 * during init, and the my-location layer is turned on when permission is granted and the map is
 * ready.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import by.NorneNo.ZhodinoSushiFresh.R
import app.prefs.ThemePreferences
import com.norneno.data.dto.PickupAddress
import com.norneno.domain.enummaps.DeliveryChecker
import app.core.ui.base.activity.BaseActivity
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.ui.map.MapMarkers
import app.pickup.adapter.PickupAddressAdapter
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.openAppSettings
import app.ui.util.show
import app.ui.util.showDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import kotlinx.android.synthetic.main.custom_dialog_pickup_addresses.*

class PickupAddressPersonalView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private val listAdapter by lazy {
        PickupAddressAdapter()
    }
    // The cast to BaseActivity runs on first access, which happens during init through
    // requestLocationPermission.
    private val locationPermissionRequest: PermissionRequest by lazy {
        (context as BaseActivity)
                .permissionsBuilder(Manifest.permission.ACCESS_FINE_LOCATION)
                .build()
    }

    // Set only in the getMapAsync callback, so calls made before that only hide the custom
    // location button.
    private var googleMap: GoogleMap? = null
    // Shared by the lifecycle handler and showAddressesOnMap so that MapView.onCreate runs once,
    // whichever path comes first.
    private var mapCreated = false
    // Starts at -1, which matches no orientation, so the first call to updateMapHeight always sets
    // the height.
    private var lastOrientation = -1

    // Called both for list item clicks and for marker info window clicks.
    var selectAddressListener: ((PickupAddress) -> Unit)? = null

    init {
        initChildren()
    }

    private fun initChildren() {
        inflate(context, R.layout.custom_dialog_pickup_addresses, this)

        pickupAddressesList.adapter = listAdapter
        pickupAddressesList.layoutManager = LinearLayoutManager(context)

        pickupAddressesToolbar.setNavigationOnClickListener {
            (context as? BaseActivity)?.finish()
        }

        // Only registers the listeners; the request itself is sent from the my-location button.
        requestLocationPermission()
    }

    // An ON_ANY method with two parameters receives every event and forwards it to the MapView;
    // the ON_ANY value itself falls into the empty else branch.
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAnyLifecycleEvent(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                if (!mapCreated) {
                    pickupAddressesMap.onCreate(null)
                    mapCreated = true
                }
            }
            Lifecycle.Event.ON_START -> {
                pickupAddressesMap.onStart()
            }
            Lifecycle.Event.ON_RESUME -> {
                pickupAddressesMap.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                pickupAddressesMap.onPause()
            }
            Lifecycle.Event.ON_STOP -> {
                pickupAddressesMap.onStop()
            }
            Lifecycle.Event.ON_DESTROY -> {
                pickupAddressesMap.onDestroy()
            }
            else -> {
            }
        }
    }

    // The map height is recomputed only when the orientation really changes.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateMapHeight(newConfig?.orientation)
    }

    fun setDeliveryChecker(deliveryChecker: DeliveryChecker) {
        listAdapter.scheduleProvider = deliveryChecker
    }

    fun setAddresses(addresses: List<PickupAddress>) {
        showAddressesOnMap(addresses)
        bindAddresses(addresses)
    }

    private fun bindAddresses(addresses: List<PickupAddress>) {
        // The click listener is replaced on every call, so only the current selectAddressListener
        // is reached.
        listAdapter.itemClickListener = {
            selectAddressListener?.invoke(it)
        }
        listAdapter.setItems(addresses)
    }

    private fun showAddressesOnMap(addresses: List<PickupAddress>) {
        if (!mapCreated) {
            pickupAddressesMap.onCreate(null)
            mapCreated = true
        }
        // An address counts only if both coordinates are non-null and non-zero; for example
        // latitude 53.1 with longitude 0.0 does not count. If no address counts, the map is
        // hidden.
        if (addresses.any { it.latitude != null && it.latitude != 0.0f && it.longitude != null && it.longitude != 0.0f }) {
            pickupAddressesMap.show()
            updateMapHeight(context.resources.configuration.orientation)
            // The request is posted to the view's queue, so getMapAsync runs after the current
            // pass, once the map is shown and resized.
            pickupAddressesMap.post {
                pickupAddressesMap.getMapAsync {
                    googleMap = it
                    configureMap(it, addresses)
                }
            }
        } else {
            pickupAddressesMap.hide()
        }
    }

    private fun configureMap(map: GoogleMap, addresses: List<PickupAddress>) {
        with(map.uiSettings) {
            isMapToolbarEnabled = false
        }
        map.isBuildingsEnabled = true
        map.setMapStyle(MapStyleOptions(ThemePreferences.mapStyle))

        MapMarkers.createMarkers(context, map, addresses, getStringResource(R.string.personal_info_address_pickup))

        map.setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener { marker ->
            marker.hideInfoWindow()
            // The marker tag matches an address id only when it is an Int; any other tag selects
            // nothing.
            val tag = marker.tag
            addresses.firstOrNull { tag is Int && it.id == tag }?.let {
                selectAddressListener?.invoke(it)
            }
        })

        // Without permission, a separate button is shown that sends the request; the result is
        // handled by the listeners set in requestLocationPermission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation()
        } else {
            pickupAddressesMyLocation.show()
            pickupAddressesMyLocation.setOnClickListener {
                locationPermissionRequest.send()
            }
        }
    }

    private fun requestLocationPermission() {
        locationPermissionRequest.listeners {
            onAccepted { enableMyLocation() }
            onDenied { requestLocationSettings() }
            onPermanentlyDenied { requestLocationSettings() }
            // If the user agrees in the rationale dialog, the nonce sends the request again;
            // cancelling leads to the app-settings prompt.
            onShouldShowRationale { _, nonce ->
                context.showDialog(R.string.permission_access_location) {
                    addOkButton { nonce.use() }
                    addCancelButton { requestLocationSettings() }
                }
            }
        }
    } //requestLocationPermission

    private fun requestLocationSettings() {
        context.showDialog(R.string.permission_access_location_settings) {
            addOkButton { context.openAppSettings() }
            addCancelButton { }
        }
    }

    // Reached only after a granted-permission check or from the onAccepted callback.
    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        pickupAddressesMyLocation.hide()
        googleMap?.isMyLocationEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = true
    }

    private fun updateMapHeight(orientation: Int?) {
        // A null orientation is ignored.
        if (orientation != null && lastOrientation != orientation) {
            with(pickupAddressesMap.layoutParams as? LinearLayout.LayoutParams) {
                val metrics = DisplayMetrics()
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(metrics)
                // Half-ish screen height: for example, a 1920 px tall display gives 1920 / 2.4 =
                // 800 px. If the layout params are not LinearLayout params, this is null and the
                // height is left as is, but lastOrientation is still updated.
                this?.height = (metrics.heightPixels / 2.4).toInt()
            }
            lastOrientation = orientation
        }
    }
}
