// Stand-in for Google Maps (play-services-maps): MapView, GoogleMap, UiSettings, CameraUpdate(Factory).
// No map is drawn; what the app sets (markers, camera moves, style, settings, listeners) is kept for tests to read.
package com.google.android.gms.maps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONArray

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The lifecycle calls received, in order ("onCreate", "onStart", ...). */
    val lifecycleCalls = mutableListOf<String>()
    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    fun onCreate(savedInstanceState: Bundle?) {
        lifecycleCalls += "onCreate"
        if (map == null) map = GoogleMap(context)
        waiting.forEach { deliver(it) }
        waiting.clear()
    }

    /**
     * In this stub the lifecycle calls are only recorded, while the real MapView acts on each of
     * them.
     */
    fun onStart() { lifecycleCalls += "onStart" }
    fun onResume() { lifecycleCalls += "onResume" }
    fun onPause() { lifecycleCalls += "onPause" }
    fun onStop() { lifecycleCalls += "onStop" }
    fun onDestroy() { lifecycleCalls += "onDestroy" }

    /** Answers on the main thread once onCreate has been called, as the real MapView does. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (map == null) waiting += callback else deliver(callback)
    }

    private fun deliver(callback: OnMapReadyCallback) {
        val ready = map ?: return
        Handler(Looper.getMainLooper()).post { callback.onMapReady(ready) }
    }
}

class GoogleMap internal constructor(private val context: Context) {

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    val uiSettings = UiSettings()
    val markers = mutableListOf<Marker>()
    val cameraUpdates = mutableListOf<CameraUpdate>()
    var style: MapStyleOptions? = null
        private set
    var infoWindowClickListener: OnInfoWindowClickListener? = null
        private set
    var isBuildingsEnabled = true

    /** Like the real map, refuses without a location permission. */
    var isMyLocationEnabled = false
        set(value) {
            if (value && !granted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                throw SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
            }
            field = value
        }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { markers += it }

    fun moveCamera(update: CameraUpdate) { cameraUpdates += update }

    /**
     * This stub records animateCamera exactly as it records moveCamera, while the real map moves
     * the camera over time instead of at once.
     */
    fun animateCamera(update: CameraUpdate) { cameraUpdates += update }

    /** Returns whether the style JSON parses (a JSON array); null clears the style. */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        val json = style?.json
        // This stub only checks that the style parses as a JSON array. The real map also returns
        // false for styles it does not recognize, such as unknown feature types or styler keys.
        if (json != null && runCatching { JSONArray(json) }.isFailure) return false
        this.style = style
        return true
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }
}

class UiSettings internal constructor() {
    var isMapToolbarEnabled = true
    var isMyLocationButtonEnabled = true
}

/** What a camera update was made from. */
class CameraUpdate internal constructor(
    val target: LatLng?,
    val zoom: Float?,
    val bounds: LatLngBounds?,
    val width: Int,
    val height: Int,
    val padding: Int
)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom, null, 0, 0, 0)

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate(null, null, bounds, width, height, padding)
}
