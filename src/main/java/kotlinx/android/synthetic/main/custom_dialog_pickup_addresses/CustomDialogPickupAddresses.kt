/*
 * Extension properties on View look up the pickup addresses list, map, my-location view and
 * toolbar by id in the receiver and its descendants. Each read searches again, as nothing is
 * cached.
 */
package kotlinx.android.synthetic.main.custom_dialog_pickup_addresses

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.google.android.gms.maps.MapView

/**
 * Виды разметки custom_dialog_pickup_addresses (в виде, который её содержит)
 */
val View.pickupAddressesList: RecyclerView get() = findViewById(R.id.pickupAddressesList)

val View.pickupAddressesMap: MapView get() = findViewById(R.id.pickupAddressesMap)

val View.pickupAddressesMyLocation: View get() = findViewById(R.id.pickupAddressesMyLocation)

val View.pickupAddressesToolbar: Toolbar get() = findViewById(R.id.pickupAddressesToolbar)
