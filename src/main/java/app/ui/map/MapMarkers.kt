/*
 * Adds a tinted pin marker to the map for each pickup address with non-null, non-zero coordinates.
 * Each marker is tagged with its address id. The camera is then framed: bounds across the screen
 * width and a dimension-resource height when there are several markers, zoom 15 on a single
 * marker, and no move when there are none. Returns the created markers.
 */
package app.ui.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.WindowManager
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import unnamed.BitmapColorizer

object MapMarkers {

    fun createMarkers(
        context: Context,
        map: GoogleMap,
        addresses: List<PickupAddress>,
        addressText: String? = null
    ): List<Marker> {
        if (addresses.isEmpty()) {
            // An empty list returns before any bitmap decoding or camera change.
            return emptyList()
        }
        val pinBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_map_pin)
            .copy(Bitmap.Config.ARGB_8888, true)
        // tint the pin with the app's default color
        pinBitmap?.let { BitmapColorizer.colorize(it, context.getDefaultColor()) }
        val markers = mutableListOf<Marker>()
        val builder = LatLngBounds.builder()
        addresses.forEach { pickUp ->
            if (pickUp.latitude != null &&
                pickUp.latitude != 0F &&
                pickUp.longitude != null &&
                pickUp.longitude != 0F
            ) {
                val pickupPosition = LatLng(pickUp.latitude!!.toDouble(), pickUp.longitude!!.toDouble())
                builder.include(pickupPosition)
                val markerOptions = MarkerOptions()
                markerOptions.position(pickupPosition)
                markerOptions.title(pickUp.name)
                // The caller's addressText overrides the default build-route string for every
                // marker.
                markerOptions.snippet(addressText ?: getStringResource(R.string.about_map_build_route))
                pinBitmap?.let {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
                }
                val currMarker = map.addMarker(markerOptions)
                // The tag carries the address id so a marker can be matched back to its
                // PickupAddress.
                currMarker.tag = pickUp.id
                markers.add(currMarker)
            }
        }
        val cameraHeight = context.resources.getDimensionPixelOffset(R.dimen.about_camera_height)
        // Padding is 10% of the camera height; for example, a 400 px height gives 40 px.
        val padding = cameraHeight * 0.1
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        // The marker count, not the address count, picks the camera mode, so addresses without
        // usable coordinates never affect framing.
        if (markers.size > 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, cameraHeight, padding.toInt()))
        } else if (markers.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markers[0].position, 15f))
        }
        return markers
    }
}
