/*
 * Collects the customer's details for the basket order and sends it in one of three ways. A cash
 * order is posted with PostOrderCommand. An online order is put with PutOrderCommand and then paid
 * on the web payment screen. A Google Pay order adds the returned card data to the saved payload
 * and is put the same way. Each request runs through sessionController with the view showing
 * progress, and results from the address, payment and Google Pay screens come back through
 * onActivityResult by request code. A successful order ends in a thank-you dialog whose OK button
 * clears the basket and closes the screen.
 */
package com.norneno.presentation.feature.personalinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import analytics.tracking.OrderEvents
import app.network.response.MessageSettingsResponse
import app.network.response.PaymentCheckResponse
import app.prefs.LocationPreferences
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import app.dialog.datetime.ResendOrderDialog
import app.ui.util.createDialog
import app.ui.util.findViewLazy
import app.ui.util.getStringResource
import app.ui.util.isNullOrEmpty
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.message.MessageSettings
import com.norneno.data.dto.payment.D3S
import com.norneno.data.dto.payment.UrlBack
import com.norneno.domain.Basket
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.payment.GooglePayHelper
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.PostOrderCommand
import com.norneno.domain.request2.PutOrderCommand
import com.norneno.domain.session.SessionController
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoView
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * The basket is injected by inject(), which runs before onCreate reads it.
 */
class PersonalInfoActivity : BaseActivity() {

    @Inject
    lateinit var basket: Basket

    private val personalInfoView: PersonalInfoView by findViewLazy(R.id.personal_info_view)

    /**
     * Set once in onCreate from the launch extra and passed to the view, which decides whether
     * pickup addresses are shown.
     */
    private var pickupMode: Boolean = false

    /**
     * Null when the city, district or delivery info is missing from LocationPreferences. It is
     * computed on first use and then kept, so later preference changes are not seen.
     */
    private val shopStatus: PreOrderChecker? by lazy {
        val city = LocationPreferences.instance.city ?: return@lazy null
        val district = LocationPreferences.instance.district ?: return@lazy null
        val deliveryInfo: DeliveryInfo = LocationPreferences.instance.deliveryInfo ?: return@lazy null
        DeliveryChecker(city, district, deliveryInfo).run { PreOrderChecker(this) }
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_info_activity)
        pickupMode = intent.getBooleanExtra(EXTRA_PICKUP_MODE, false)

        // The bonuses extra falls back to 0.0 when the activity was started without it.
        personalInfoView.showPersonalInfo(basket, pickupMode, intent.getDoubleExtra(EXTRA_BONUSES_TO_PAY, 0.0))
        personalInfoView.listener = object : PersonalInfoView.PersonalInfoListener {
            override fun onOrderCreated(order: JsonObject) {
                sendOrder(order)
            }

            override fun onOnlinePayment(order: JsonObject, urlBack: UrlBack?) {
                sendPayment(order, urlBack)
            }

            override fun onGooglePay(order: JsonObject?, merchantId: String?, gateway: String?) {
                // The order is handed to GooglePayHelper, and onActivityResult reads it back later
                // through the helper's payload.
                GooglePayHelper.instance.requestPayment(this@PersonalInfoActivity, LocationPreferences.instance.currencyCode, merchantId, gateway, REQUEST_CODE_GOOGLE_PAY, order)
            }

            override fun onBackClick() = finish()
        }
        if (pickupMode) {
            val addresses = LocationPreferences.instance.pickupAddresses

            // Without pickup addresses, the location screen opens and the view gets no address
            // list.
            if (isNullOrEmpty(addresses)) {
                openLocationScreen()
                return
            }
            personalInfoView.showPickupAddresses(addresses)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when {
            requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK -> {
                // The Address parcel is read under the "address_id" key, and a missing one is
                // ignored.
                val address = intent?.getParcelableExtra<Address>("address_id")
                address?.let { personalInfoView.showAddress(it) }
            }
            // PickupAddressActivity stores the chosen address in PickupAddressHolder before it
            // closes, and the view is then asked to reload its pickup address.
            requestCode == REQUEST_CODE_PICKUP_ADDRESS && resultCode == Activity.RESULT_OK -> personalInfoView.loadPickupAddress()
            // This branch handles every result code, so a cancel from Google Pay is caught by the
            // sentinel string returned by parseResult.
            requestCode == REQUEST_CODE_GOOGLE_PAY -> {
                val cardData = GooglePayHelper.instance.parseResult(requestCode, resultCode, intent)
                if (cardData != "GOOGLE_PAY_CANCELLED") {
                    payWithGooglePay(GooglePayHelper.instance.payload, cardData)
                }
            }
            // Result codes other than OK and the payment error, such as a back press, do nothing.
            requestCode == REQUEST_CODE_WEB_PAYMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    showOrderResult(true, null)
                } else if (resultCode == WebPaymentActivity.RESULT_CODE_PAYMENT_ERROR) {
                    OrderEvents.instance.trackOrderFailure()
                    showNotSentError()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The redirect check runs on every start, including returns from other screens.
        basket.needsRedirect().takeIf { it }?.let { openLocationScreen() }
    }

    /**
     * When the user confirms the retry dialog, the same order object is sent again through
     * sendOrder.
     */
    private fun confirmSendOrder(order: JsonObject) {
        val confirmDialog = ResendOrderDialog(this)
        confirmDialog.onResend = {
            OrderEvents.instance.trackResendClick()
            sendOrder(order)
        }
        confirmDialog.show()
    }

    private fun confirmPaymentRetry(order: JsonObject, back: UrlBack?) {
        val confirmDialog = ResendOrderDialog(this)
        confirmDialog.onResend = {
            OrderEvents.instance.trackResendClick()
            sendPayment(order, back)
        }
        confirmDialog.show()
    }

    /**
     * The cash flow ends in showOrderResult with paymentCompleted false, because no payment has
     * been made yet.
     */
    private fun sendOrder(order: JsonObject) {
        OrderEvents.instance.trackCashOrderClick()
        val postOrderCommand = PostOrderCommand(this, order)
        val request = AsyncCommand<MessageSettingsResponse>(this)
        request.setProgressView(personalInfoView)
        // Only NoInternetException gets a reaction here: failure tracking and a retry dialog.
        // Other errors are passed over by this listener.
        request.onError {
            when (it) {
                is NoInternetException -> {
                    OrderEvents.instance.trackOrderFailure()
                    confirmSendOrder(order)
                }
            }
        }
        request.onSuccess {
            when {
                // A response that arrives but reports an error shows the not-sent dialog instead
                // of the thank-you message.
                it.hasError() -> showNotSentError()
                else -> showOrderResult(false, it.messageSettings)
            }
        }
        sessionController.execute(postOrderCommand, request)
    }

    private fun sendPayment(order: JsonObject, back: UrlBack?) {
        OrderEvents.instance.trackOnlineOrderClick()

        val putOrderCommand = PutOrderCommand(this, order)
        val request = AsyncCommand<PaymentCheckResponse>(this)
        request.setProgressView(personalInfoView)

        request.onError {
            when (it) {
                is NoInternetException -> {
                    OrderEvents.instance.trackOrderFailure()
                    confirmPaymentRetry(order, back)
                }
            }
        }
        request.onSuccess {
            // The id returned by the put order call becomes the order id for the web payment
            // screen, whose result comes back under REQUEST_CODE_WEB_PAYMENT.
            openWebPayment(it.id, back)
        }
        sessionController.execute(putOrderCommand, request)
    }

    private fun payWithGooglePay(payload: JsonObject?, cardData: String?) {
        // A null payload or null card data shows the Google Pay error dialog and sends nothing.
        if (payload == null || cardData == null) {
            showDialog(this, R.string.error_google_pay) { addOkButton {} }
            return
        }
        // The payload is changed in place. A retry reuses the same object, and Gson's addProperty
        // replaces the existing value rather than adding a second one.
        payload.addProperty("encrypted_data", cardData)
        OrderEvents.instance.trackGooglePayClick()
        val putOrderCommand = PutOrderCommand(this, payload)
        val request = AsyncCommand<PaymentCheckResponse>(this)
        request.setProgressView(personalInfoView)

        request.onError {
            when (it) {
                is NoInternetException -> {
                    OrderEvents.instance.trackOrderFailure()
                    // On a lost connection, this branch retries at once without asking and keeps
                    // repeating while the error persists.
                    payWithGooglePay(payload, cardData)
                }
            }
        }
        request.onSuccess {
            val d3S = it.threeDs
            // A 3-D Secure challenge takes priority and is finished on the web payment screen. A
            // null isCompleted counts as not completed.
            when {
                d3S != null -> {
                    openWebPaymentD3S(d3S)
                }
                !it.hasError() && it.isCompleted ?: false -> {
                    showOrderResult(true, it.paymentMessageSettings)
                }
                else -> {
                    showNotSentError()
                }
            }
        }
        sessionController.execute(putOrderCommand, request)
    }

    private fun showNotSentError() {
        showDialog(this, R.string.personal_info_order_not_sent, false) { addOkButton {} }
    }

    private fun showOrderResult(paymentCompleted: Boolean, settings: MessageSettings?) {
        // The lazy value is copied to a local so it can be smart-cast after the null check.
        val shopStatus = this.shopStatus
        // Without location data, the session cache is cleared and the user goes back to the
        // location screen with no message.
        if (shopStatus == null) {
            sessionController.clearCache()
            LocationActivity.start(this)
            return
        }

        // The order price from the launch extra is tracked, and 0.0 is used when the extra or the
        // intent is missing.
        OrderEvents.instance.trackOrderSuccess(intent?.getDoubleExtra(EXTRA_ORDER_PRICE, 0.0) ?: 0.0)

        val isPermanentClient = settings?.permanentClient ?: false
        val applyPrepayment = settings?.prepaymentOrder ?: false

        val messageStringBuilder = StringBuilder()

        if (paymentCompleted) {
            messageStringBuilder.append(getStringResource(R.string.your_order_paid_success) + " ")
        }

        // A permanent client never gets the operator message. For other clients, a cash order (not
        // paid) shows it. An order paid online shows it only when the settings ask for prepayment.
        val showContactedByOperatorMessage = !isPermanentClient && (!paymentCompleted || (paymentCompleted && applyPrepayment))

        // Either open service leads to the minutes-based operator message.
        if (shopStatus.isDeliveryOpen || shopStatus.isPickupOpen) {
            messageStringBuilder.append(
                    if (showContactedByOperatorMessage) {
                        val minutes = settings?.minutes ?: 10 // По умолчанию 10 минут
                        String.format(getStringResource(R.string.operator_contact_with_you_in_several_minuts), minutes)
                    } else {
                        getStringResource(R.string.your_order_successfully_sent)
                    })
        } else if (!shopStatus.isDeliveryOpen) {
            messageStringBuilder.append(
                    if (showContactedByOperatorMessage) {
                        getStringResource(R.string.when_we_open_we_contact_with_you)
                    } else {
                        getStringResource(R.string.your_order_successfully_sent)
                    })
        }

        createDialog(
                this,
                getStringResource(R.string.thanks),
                messageStringBuilder.toString(),
                false
        ) {
            addOkButton {
                // The basket is cleared only when the user presses OK, not when the order
                // succeeds.
                basket.clear()
                closeWithResult()
            }
        }.show()
    }

    private fun openWebPayment(orderId: Int, urlBack: UrlBack?) {
        WebPaymentActivity.start(this, orderId, urlBack, REQUEST_CODE_WEB_PAYMENT)
    }

    private fun openWebPaymentD3S(d3s: D3S) {
        WebPaymentActivity.start(this, d3s, REQUEST_CODE_WEB_PAYMENT)
    }

    /**
     * Launch extras and request codes. The address codes are internal so other classes in the
     * module can use them.
     */
    companion object PersonalInfoLauncher {

        private const val EXTRA_PICKUP_MODE = "EXTRA_PICKUP_MODE"

        private const val EXTRA_BONUSES_TO_PAY = "EXTRA_BONUSES_TO_PAY"

        private const val EXTRA_ORDER_PRICE = "EXTRA_ORDER_PRICE"

        internal const val REQUEST_CODE_ADDRESS = 20

        internal const val REQUEST_CODE_PICKUP_ADDRESS = 21

        private const val REQUEST_CODE_GOOGLE_PAY = 22

        private const val REQUEST_CODE_WEB_PAYMENT = 9865

        /**
         * Starts for a result, so the caller's requestCode receives the RESULT set by
         * closeWithResult.
         */
        fun start(activity: Activity, requestCode: Int, pickupMode: Boolean, bonusesToPay: Double, orderPrice: Double) {
            val intent = Intent(activity, PersonalInfoActivity::class.java)
            intent.putExtra(EXTRA_PICKUP_MODE, pickupMode)
            intent.putExtra(EXTRA_BONUSES_TO_PAY, bonusesToPay)
            intent.putExtra(EXTRA_ORDER_PRICE, orderPrice)
            activity.startActivityForResult(intent, requestCode)
        }

        /** Форма вызова из корзины: total — бонусы к списанию, payableTotal — сумма заказа */
        fun open(activity: Activity, requestCode: Int, isPickup: Boolean, total: Double, payableTotal: Double) =
            start(activity, requestCode, isPickup, total, payableTotal)
    }
}
