package com.norneno.presentation.feature.personalinfo.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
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
import com.norneno.core.prefs.AppPreferences
import com.norneno.data.dto.PickupAddress
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.addCancelButton
import com.norneno.presentation.base.dialog.addOkButton
import app.ui.map.MapMarkers
import app.pickup.adapter.PickupAddressAdapter
import com.norneno.util.getStringResource
import com.norneno.util.hide
import com.norneno.util.openAppSettings
import com.norneno.util.show
import com.norneno.util.showDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.permissions.runtime.extension.PermissionBinder
import com.permissions.runtime.extension.PermissionRequestFactory
import com.permissions.runtime.request.PermissionRequest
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
    private val locationPermissionRequest: PermissionRequest by lazy {
        PermissionRequestFactory
                .create(context as NorneNoBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                .build()
    }

    private var googleMap: GoogleMap? = null
    private var mapCreated = false
    private var lastOrientation = -1

    var selectAddressListener: ((PickupAddress) -> Unit)? = null

    init {
        initChildren()
    }

    private fun initChildren() {
        inflate(context, R.layout.custom_dialog_pickup_addresses, this)
        listOf<PickupAddress>()

        pickupAddressesList.adapter = listAdapter
        pickupAddressesList.layoutManager = LinearLayoutManager(context)

        pickupAddressesToolbar.setNavigationOnClickListener {
            (context as? NorneNoBaseActivity)?.closeDialog()
        }

        requestLocationPermission()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAnyLifecycleEvent(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                if (!mapCreated) {
                    pickupAddressesMap.a(null as Bundle?)
                    mapCreated = true
                }
            }
            Lifecycle.Event.ON_START -> {
                pickupAddressesMap.d()
            }
            Lifecycle.Event.ON_RESUME -> {
                pickupAddressesMap.c()
            }
            Lifecycle.Event.ON_PAUSE -> {
                pickupAddressesMap.b()
            }
            Lifecycle.Event.ON_STOP -> {
                pickupAddressesMap.e()
            }
            Lifecycle.Event.ON_DESTROY -> {
                pickupAddressesMap.a()
            }
            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateMapHeight(newConfig?.orientation)
    }

    fun setDeliveryChecker(deliveryChecker: DeliveryChecker) {
        listAdapter.setScheduleProvider(deliveryChecker)
    }

    fun setAddresses(addresses: List<PickupAddress>) {
        showAddressesOnMap(addresses)
        bindAddresses(addresses)
    }

    private fun bindAddresses(addresses: List<PickupAddress>) {
        listAdapter.setItemClickListener {
            selectAddressListener?.invoke(it)
        }
        listAdapter.setItems(addresses)
    }

    private fun showAddressesOnMap(addresses: List<PickupAddress>) {
        if (!mapCreated) {
            pickupAddressesMap.a(null as Bundle?)
        }
        if (addresses.any { it.latitude != null && it.latitude != 0.0f && it.longitude != null && it.longitude != 0.0f }) {
            updateMapHeight(context.resources.configuration.orientation)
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
            a(false)
        }
        map.a(true)
        map.setMapStyle(MapStyleOptions(AppPreferences.mapStyle))

        MapMarkers.createMarkers(context, map, addresses, getStringResource(R.string.personal_info_address_pickup))

        map.a(GoogleMap.b_2 { marker ->
            marker.e()
            val tag = marker.c()
            addresses.firstOrNull { tag is Int && it.id == tag }?.let {
                selectAddressListener?.invoke(it)
            }
        })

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
        PermissionBinder.bind(locationPermissionRequest) {
            onPermissionGranted { enableMyLocation() }
            onPermissionDenied { requestLocationSettings() }
            onPermissionRationale { requestLocationSettings() }
            showRationale { _, nonce ->
                context.showDialog(R.string.permission_access_location) {
                    addOkButton { nonce.a() }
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

    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        pickupAddressesMyLocation.hide()
        googleMap?.b(true)
        googleMap?.uiSettings?.b(true)
    }

    private fun updateMapHeight(orientation: Int?) {
        if (orientation != null && lastOrientation != orientation) {
            with(pickupAddressesMap.layoutParams as? LinearLayout.LayoutParams) {
                val metrics = DisplayMetrics()
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(metrics)
                this?.height = (metrics.heightPixels / 2.4).toInt()
            }
            lastOrientation = orientation
        }
    }
}
