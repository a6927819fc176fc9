package kotlinx.android.synthetic.main.activity_pickup_address

import android.app.Activity
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.feature.personalinfo.view.PickupAddressPersonalView

/**
 * Виды разметки activity_pickup_address
 */
val Activity.pickupAddressesMainView: PickupAddressPersonalView get() = findViewById(R.id.pickupAddressesMainView)
