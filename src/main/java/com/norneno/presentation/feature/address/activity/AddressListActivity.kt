/*
 * Displays the user's saved addresses and lets them pick, edit, delete or add one. onCreate builds
 * the views and an adapter over the shared addresses list. Its row callbacks pass list positions
 * back to this activity. onStart loads addresses through sessionController when the list is empty,
 * and the success callback refills that same list, notifies the adapter and switches between the
 * empty image and the recycler. Add and edit open AddressDetailsActivity with request code 1, and
 * an OK result from it triggers a full reload.
 */
package com.norneno.presentation.feature.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.NorneNo.ZhodinoSushiFresh.R
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable
import app.network.response.AddressesResponse
import app.core.ui.base.activity.BaseActivity
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.address.list.AddressAdapter
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import app.ui.util.getThemeColor
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showDialog
import com.norneno.data.dto.address.Address
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.AddressByIdCommand
import com.norneno.domain.request2.AddressesCommand
import com.norneno.presentation.base.view.LoadingView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_address_list.*

class AddressListActivity : BaseActivity(), LoadingView {

    // The adapter holds this exact list instance, so it is changed in place and followed by
    // adapter notifications rather than being reassigned.
    private val addresses: MutableList<Address> = mutableListOf()
    private var adapter: AddressAdapter? = null

    /**
     * Command that loads the list of addresses.
     */
    @Inject
    lateinit var getAddressesCommand: AddressesCommand

    // Initialization
    // -------------------------------------------------------------------------------------------

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // Loading only happens while the list is empty, so coming back from the background keeps
        // the current rows. If the user deleted every address, returning to this screen fetches
        // the list again.
        if (addresses.isEmpty()) loadAddresses()
    }

    // Setup Views
    // -------------------------------------------------------------------------------------------

    private fun setupViews() {
        addressListToolbar.setTitle(R.string.address_title)
        addressListToolbar.setNavigationOnClickListener { onBackPressed() }

        // Each listener receives a row position that indexes straight into addresses, so the list
        // and the adapter must stay in step.
        adapter = AddressAdapter(addresses).apply {
            containerListener = { index -> selectAddress(index) }
            editListener = { index -> editAddress(index) }
            deleteListener = { index -> showDeleteDialog(index) }
        }

        addressListRecycler.adapter = adapter
        addressListRecycler.layoutManager = LinearLayoutManager(this)

        // Request code 1 must match the check in onActivityResult; editAddress uses the same code.
        val addClickListener = View.OnClickListener {
            val intent = Intent(this, AddressDetailsActivity::class.java)
            startActivityForResult(intent, 1)
        }

        val mainColor = getThemeColor(R.attr.colorEmptyIconMain)
        val lightColor = getThemeColor(R.attr.colorEmptyIconLight)
        addressListAdd.setOnClickListener(addClickListener)

        val vectorDrawable = VectorMasterDrawable(this, R.drawable.empty_addresses)
        // Paths are looked up by name with a safe call, so any name missing from the drawable is
        // skipped silently.
        vectorDrawable.getPathModelByName("path_addresses")?.setFillColor(this.getDefaultColor())
        vectorDrawable.getPathModelByName("path_1")?.setStrokeColor(mainColor)
        vectorDrawable.getPathModelByName("path_2")?.apply {
            setFillColor(mainColor)
            setStrokeColor(lightColor)
        }
        vectorDrawable.getPathModelByName("path_3")?.setFillColor(lightColor)
        vectorDrawable.getPathModelByName("path_4")?.setStrokeColor(mainColor)
        addressEmptyImage.setImageDrawable(vectorDrawable)
        addressEmptyImage.setOnClickListener(addClickListener)

        addressRefresh.setColorSchemeColors(this.getDefaultColor())
        // Pull-to-refresh passes false because the swipe spinner already shows progress;
        // showLoading also skips the progress view while refreshing.
        addressRefresh.setOnRefreshListener { loadAddresses(false) }
    }

    // Exactly one of the empty image and the recycler is visible after each call; the else-if
    // branch is taken whenever the list is not empty.
    private fun updateEmptyState() {
        if (addresses.isEmpty()) {
            addressEmptyImage.show()
            addressListRecycler.hide()
        } else if (addresses.isNotEmpty()) {
            addressEmptyImage.hide()
            addressListRecycler.show()
        }
    }

    // Loading Management
    // -------------------------------------------------------------------------------------------

    override fun showLoading() {
        if (!addressRefresh.isRefreshing) addressProgressView.show()
    }

    override fun hideLoading() {
        // Clears both indicators, whichever one loading used, so a refresh spinner does not stay
        // spinning.
        if (addressRefresh.isRefreshing) addressRefresh.isRefreshing = false
        addressProgressView.hide()
    }

    // Processing
    // -------------------------------------------------------------------------------------------

    private fun loadAddresses(showLoading: Boolean = true) {
        val onResult = AsyncCommand<AddressesResponse>(this).apply {
            setProgressView(this@AddressListActivity)
            setShowProgress(true)
            onSuccess { response ->
                addresses.clear()

                response.data?.let {
                    addresses.addAll(it)
                }

                adapter?.notifyDataSetChanged()
                updateEmptyState()
            }
        }

        sessionController.execute(getAddressesCommand, onResult, showLoading)
    }

    /**
     * Sends command for delete selected address
     * @param addressId which must be deleted
     */
    private fun sendDeleteAddressCommand(addressId: Int) {
        val command = AddressByIdCommand(this, addressId)
        sessionController.execute(command)
    }

    /**
     * Show confirmation dialog for deleting selected address.
     * On confirmation, sends the delete command and removes the address at this position from list
     * @param position of address which must be deleted
     */
    private fun showDeleteDialog(position: Int) {
        // The address name is inserted into the format string from the resource.
        val actionName = getStringResource(R.string.address_delete).format(addresses[position].name)
        showDialog(actionName) {
            addOkButton {
                // An address with a null id is sent as 0.
                val addressId = addresses[position].id ?: 0
                sendDeleteAddressCommand(addressId)

                // The row is removed right after the command is dispatched, without waiting for
                // its result. position is the index captured when the dialog was built.
                addresses.removeAt(position)
                adapter?.notifyItemRemoved(position)

                updateEmptyState()
            }

            addCancelButton { }
        }
    }

    private fun selectAddress(index: Int) {
        val address = addresses[index]

        // The whole Address object goes under the key address_id, and the caller reads it from
        // there.
        setResult(Activity.RESULT_OK, Intent().putExtra("address_id", address))
        finish()
    }

    /**
     * Open details screen for edit selected address
     * @param position of address which must be edited
     */
    private fun editAddress(position: Int) {
        AddressDetailsActivity.start(this, addresses[position], 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both add and edit return here with code 1, and any OK result reloads the whole list;
        // every other result goes to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadAddresses()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
