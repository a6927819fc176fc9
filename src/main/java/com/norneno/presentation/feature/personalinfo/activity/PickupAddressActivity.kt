/*
 * Lets the user choose one pickup address from those stored in LocationPreferences, and returns to
 * the location screen when there are none. The view is registered as a lifecycle observer and
 * given the list. A selection is stored in PickupAddressHolder before the activity closes with a
 * result. A DeliveryChecker is passed to the view only when city, district and delivery info are
 * all present.
 */
package com.norneno.presentation.feature.personalinfo.activity

import android.content.Intent
import android.os.Bundle
import app.prefs.LocationPreferences
import app.core.ui.base.activity.BaseActivity
import app.preorder.PickupAddressHolder
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.DeliveryChecker
import kotlinx.android.synthetic.main.activity_pickup_address.*

class PickupAddressActivity : BaseActivity() {

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pickup_address)

        val addresses = LocationPreferences.instance.pickupAddresses
        if (addresses.isNullOrEmpty()) {
            openLocationScreen()
            return
        }

        pickupAddressesMainView.run {
            // The view observes this activity's lifecycle before any data is set on it.
            lifecycle.addObserver(this)
        }

        pickupAddressesMainView.setAddresses(addresses)
        pickupAddressesMainView.selectAddressListener = {
            PickupAddressHolder.address = it
            closeWithResult()
        }

        // If any location value is missing, the view gets no DeliveryChecker, but the address list
        // still works.
        val city = LocationPreferences.instance.city ?: return
        val district = LocationPreferences.instance.district ?: return
        val deliveryInfo: DeliveryInfo = LocationPreferences.instance.deliveryInfo ?: return

        val deliveryData = DeliveryChecker(city, district, deliveryInfo)

        pickupAddressesMainView.setDeliveryChecker(deliveryData)
    }

    companion object PickupAddressLauncher {

        fun start(activity: BaseActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, PickupAddressActivity::class.java), requestCode)
        }
    }
}
