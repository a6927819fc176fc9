/*
 * Screen for creating or editing an address. It loads the region's address fields into
 * AddressView, picks the toolbar title by whether an Address arrived in the intent, and saves
 * through sessionController with AddressView shown as progress. A failed save offers a retry with
 * the same address, or a cancel that finishes the screen.
 */
package com.norneno.presentation.feature.address.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.resources.ResourceIds
import app.prefs.SettingsPrefs
import app.core.ui.base.activity.BaseActivity
import app.dialog.addButton
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.ui.util.bindView
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.address.Address
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.AddressCommand
import com.norneno.domain.session.SessionController
import com.norneno.presentation.base.view.BaseToolbar
import com.norneno.presentation.feature.address.view.AddressView

class AddressDetailsActivity : BaseActivity() {

	private val addressView: AddressView by bindView(R.id.address_details_view)

	override fun inject(activityComponent: ActivityComponent) {
		activityComponent.inject(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_address_details)

		// With no regional settings or no ADDRESS-group field, the screen finishes at once and
		// returns, so setFields never receives an empty list.
		val data = SettingsPrefs.regionalSettings
				?.fields
				?.filter { field -> field.group == PersonalFields.ADDRESS }
				?.takeIf { it.isNotEmpty() }
				?: run {
					finish()
					return
				}

		addressView.setFields(data)

		// The extra named address_id carries the whole Address, as put by start. The form is
		// prefilled only when that extra is present.
		this.intent.getParcelableExtra<Address>("address_id")
				?.let {
					findViewById<BaseToolbar>(ResourceIds.address_details_toolbar)
							.setTitle(R.string.address_edit)
					addressView.setAddress(it)
				}
				?: run {
					findViewById<BaseToolbar>(ResourceIds.address_details_toolbar)
							.setTitle(R.string.address_create)
				}
		findViewById<BaseToolbar>(ResourceIds.address_details_toolbar)
				.setNavigationOnClickListener { onBackPressed() }

		// The first callback receives the address to save, and the second receives a message shown
		// in a dialog with only an OK button.
		addressView.setListeners(
				{ address -> saveAddress(address) },
				{ message ->
					showDialog(message) {
						addOkButton {}
					}
				}
		)
	}

	private fun saveAddress(address: Address) {
		sessionController.execute(
				AddressCommand(this, address),
				AsyncCommand<Any?>(this).apply {
					setProgressView(addressView)
					onError { error ->
						this@AddressDetailsActivity.showDialog(R.string.error_create_address) {
							// Retry issues a fresh AddressCommand for the same address.
							addButton(R.string.general_repeat) {
								saveAddress(address)
							}
							addCancelButton { finish() }
						}

						CrashReporter.log("Error")
					}
					onSuccess { closeWithResult() }
				}
		)
	}

	companion object {

		/**
		 * Always supplies an address, so screens opened through here show the edit title.
		 */
		fun start(activity: FragmentActivity, address: Address, requestCode: Int) {
			val intent = Intent(activity, AddressDetailsActivity::class.java)
			intent.putExtra("address_id", address)
			activity.startActivityForResult(intent, requestCode)
		}
	}

}
