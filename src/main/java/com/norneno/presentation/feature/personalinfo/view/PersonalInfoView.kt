/*
 * Hosts the personal-info checkout form inside a layout that also holds a progress indicator and a
 * toolbar. Each call to showPersonalInfo builds a new PersonalInfoFormView, places it in the
 * content container and relays the form's order and payment events to this view's own listener.
 * The address and pickup methods only act once a form exists; before that they do nothing, because
 * contentView is still null. Showing or hiding progress also turns the form's send control off or
 * on.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.Toolbar
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.payment.UrlBack
import com.norneno.domain.Basket
import com.norneno.presentation.base.view.LoadingView
import com.google.gson.JsonObject
import app.ui.util.lazyFindView

class PersonalInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), LoadingView {

    private val progressViewLazy = lazyFindView<LoadingView>(R.id.progress_view)
    private val contentLazy = lazyFindView<LinearLayout>(R.id.personal_content)

    private val content: LinearLayout
        get() = contentLazy.value

    private val progressView: LoadingView
        get() = progressViewLazy.value

    var listener: PersonalInfoListener? = null
    private var contentView: PersonalInfoFormView? = null

    fun showPersonalInfo(basket: Basket, isPickup: Boolean, bonusesToPay: Double) {
        // Clearing the container first keeps only one form on screen, so the previous form and its
        // relay listener are dropped on every call.
        content.removeAllViews()
        contentView = PersonalInfoFormView(context)
        contentView?.apply {
            // Forwards the form's events to this view's listener
            listener = object : PersonalInfoFormView.PersonalInfoListener {
                override fun onOrderCreated(json: JsonObject) {
                    this@PersonalInfoView.listener?.onOrderCreated(json)
                }

                override fun onOnlinePayment(json: JsonObject, back: UrlBack) {
                    this@PersonalInfoView.listener?.onOnlinePayment(json, back)
                }

                override fun onGooglePay(json: JsonObject, merchantId: String, gateway: String) {
                    this@PersonalInfoView.listener?.onGooglePay(json, merchantId, gateway)
                }
            }
            // The form is added to the container and then set up with the basket, pickup flag and
            // bonus amount, which are passed on unchanged.
            this@PersonalInfoView.content.addView(this)
            setup(basket, isPickup, bonusesToPay)
        }
    }

    fun showAddress(address: Address) {
        contentView?.fillAddress(address)
    }

    fun showPickupAddresses(addresses: List<PickupAddress>?) {
        contentView?.setPickupAddresses(addresses)
    }

    override fun hideProgress() {
        progressView.hideProgress()
        // Sending is re-enabled only when loading ends; showProgress disables it, which blocks a
        // second submission while a request runs.
        contentView?.setSendEnabled(true)
    }

    override fun showProgress() {
        progressView.showProgress()
        contentView?.setSendEnabled(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The toolbar is looked up here because child views exist only after inflation; the click
        // handler reads listener when it runs, so a listener assigned later still gets
        // onBackClick.
        findViewById<Toolbar>(R.id.personal_toolbar)
            .setNavigationOnClickListener { listener?.onBackClick() }
    }

    fun loadPickupAddress() {
        contentView?.loadPickupAddress()
    }

    interface PersonalInfoListener {
        fun onBackClick()
        fun onOrderCreated(order: JsonObject)
        fun onOnlinePayment(order: JsonObject, urlBack: UrlBack?)
        fun onGooglePay(order: JsonObject?, merchantId: String?, gateway: String?)
    }
}
