/*
 * Builds the order form from stored location and regional settings, then turns a press of a send
 * button into an order JSON handed to a listener. The init block checks the stored settings first;
 * if anything is missing or the app is blocked, it clears the session cache and opens the location
 * screen instead of wiring the form. setup() rebuilds every field group, with address, pickup,
 * pre-order, payment and change rows, and prefills sender data. Payment choices decide which send
 * button is visible and whether the change field is required and expanded. Sending validates the
 * fields, saves the user, and dispatches only if the shop accepts orders now or the chosen
 * pre-order time is valid; setup() must run first because it creates orderJsonBuilder.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity
import analytics.tracking.OrderEvents
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import app.core.ui.base.activity.BaseActivity
import app.dialog.DialogList
import app.dialog.addOkButton
import app.preorder.PickupAddressHolder
import app.preorder.PreOrderScheduler
import app.ui.util.bindView
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.PersonalFields.ADDITIONAL
import com.norneno.data.dto.PersonalFields.ADDRESS
import com.norneno.data.dto.PersonalFields.PREPAYMENT
import com.norneno.data.dto.PersonalFields.RECIPIENT
import com.norneno.data.dto.PersonalFields.SENDER
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.TextData
import com.norneno.data.dto.User
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.payment.UrlBack
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.ADDRESS_TYPE
import com.norneno.data.dto.textdata.TextDataModelName.CHANGE
import com.norneno.data.dto.textdata.TextDataModelName.PAYMENT_TYPE
import com.norneno.data.dto.textdata.TextDataModelName.PICKUP
import com.norneno.data.dto.textdata.TextDataModelName.PRE_ORDER_DELIVER_TO
import com.norneno.data.dto.textdata.TextDataModelName.PRE_ORDER_PREPARE_FOR
import com.norneno.data.dto.textdata.TextDataModelName.SELECT_ADDRESS
import com.norneno.data.dto.textdata.TextDataModelName.SELECT_LOCATION
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.session.SessionController
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.OrderFormValidator
import com.norneno.domain.enummaps.OrderJsonBuilder
import com.norneno.domain.enummaps.PersonalInfoMapper
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.payment.GooglePayHelper
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.base.view.titlelist.TitleListItemView
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.personalinfo.activity.PickupAddressActivity
import com.google.gson.JsonObject
import java.util.Calendar
import javax.inject.Inject

/**
 * В этом вью собраны все те данные, заполяемые пользователем, по которым поизводится доставка заказа.
 */
class PersonalInfoFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Injected in init through the app component before any use; its only use here is clearing the
     * cache when the stored settings can't be used.
     */
    @Inject
    lateinit var norneNoController: SessionController
    /**
     * Assigned only in setup(), so building an order before setup() throws the lateinit access
     * exception.
     */
    private lateinit var orderJsonBuilder: OrderJsonBuilder
    var listener: PersonalInfoListener? = null
    /**
     * The CHANGE row, found lazily in applyPayment and reset to null on every setup().
     */
    private var cashTitleItem: TitleListItemView? = null
    /**
     * Whether the settings mark the change field required; it is applied to the CHANGE model only
     * while a cash payment is selected.
     */
    private var changeRequired = false
    private var additionalView: TitleListView? = null
    private var addressView: TitleListView? = null
    private var pickupAddress: PickupAddress? = null
    /**
     * Stays null until a date comes from the scheduler, and is set back to null by its empty
     * callback; it feeds both isTimeValid and the order JSON.
     */
    private var preOrderDate: Calendar? = null
    private var dateInput: TextInputView? = null
    private var selectedPayment: Payment? = null
    /**
     * False until the payment spinner reports its first selection, which is when the saved payment
     * is restored.
     */
    private var paymentInitialized = false
    private var bonusesToPay = 0.0
    private var sendAnimator: Animator? = null
    private val fieldsGroup by bindView<LinearLayout>(R.id.all_fields_group)
    /**
     * Insertion-ordered, so iteration follows the order in which the groups and their fields were
     * added in createFieldViews.
     */
    private val inputViews = LinkedHashMap<FormField, FieldState>()
    private val sendOrderButton by bindView<View>(R.id.send_order)
    private val sendOrderButtonGP by bindView<View>(R.id.send_order_gp)
    private val orderFormValidator = OrderFormValidator()
    private var user: User
    private var regionalSettings: RegionalSettings? = null
    private var shopStatus: PreOrderChecker? = null
    private var preOrderController: PreOrderScheduler? = null

    init {
        // Inflated first so that the bindView lookups for the group and the buttons find their
        // children.
        View.inflate(context, R.layout.personal_info_view, this)
        ((context as BaseActivity).application as Globals).getAppComponent().inject(this)
        user = UserPrefs.currentUser
        val city = LocationPreferences.city
        val district = LocationPreferences.district
        val settings = SettingsPrefs.regionalSettings
        val deliveryInfo = LocationPreferences.deliveryInfo
        // If any stored piece is missing or the app is blocked, regionalSettings, shopStatus and
        // preOrderController stay null and the buttons get no listeners; a later setup() then
        // shows the empty-payments dialog, and isOrderValid() returns false.
        if (settings == null || settings.info?.isBlockApp == true || district == null || city == null || deliveryInfo == null) {
            norneNoController.clearCache()
            LocationActivity.start(context)
        } else {
            regionalSettings = settings
            // One DeliveryChecker is shared by the checker of the shop's current status and by the
            // pre-order scheduler.
            val deliveryChecker = DeliveryChecker(city, district, deliveryInfo)
            shopStatus = PreOrderChecker(deliveryChecker)
            preOrderController = PreOrderScheduler(deliveryChecker, settings)
            setupSendButtons()
        }
    }

    /**
     * The SELECT_ADDRESS row opens the address list for a result under REQUEST_CODE_ADDRESS; the
     * safe cast means nothing opens when the context is not a FragmentActivity.
     */
    private fun getAddressesView(): TitleListView {
        val titleListView = TitleListView(context)
        titleListView.clickListener = { modelName ->
            when (modelName) {
                TextDataModelName.SELECT_ADDRESS -> {
                    val activity = context as? FragmentActivity
                    val intent = Intent(context, AddressListActivity::class.java)
                    activity?.startActivityForResult(intent, PersonalInfoActivity.REQUEST_CODE_ADDRESS)
                }
                TextDataModelName.SELECT_LOCATION -> LocationActivity.start(context, MenuTypeItem.BASKET)
                else -> {
                }
            }
        }
        return titleListView
    }

    /**
     * Saving on detach keeps the typed values and the chosen payment for the next visit;
     * cancelling stops a running reveal on a view that is leaving the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        saveUserPayment()
        sendAnimator?.cancel()
    }

    /**
     * A null selectedPayment stores a null paymentTypeId, so no payment is restored next time.
     */
    private fun saveUserPayment() {
        user = orderFormValidator.applyFormValues(user, inputViews)
        user.paymentTypeId = selectedPayment?.id
        UserPrefs.setCurrentUser(user)
    }

    /**
     * True when the shop accepts orders right now or the picked pre-order time passes the
     * scheduler's check; with both controllers null it is false.
     */
    private fun isOrderValid() =
        shopStatus?.acceptsOrders() == true
            || preOrderController?.isTimeValid(preOrderDate) == true

    private fun sendOrderIfValidNow() {
        if (isOrderValid()) {
            dispatchPayment()
        }
    }

    /**
     * The order is built before the type switch and needs a selected payment. Online payment also
     * needs urlBack; Google Pay returns without calling the listener when merchantId or gateway is
     * null; other types do nothing.
     */
    private fun dispatchPayment() {
        val order = buildOrder(inputViews, selectedPayment!!, bonusesToPay)
        when (selectedPayment?.type) {
            PaymentType.ONLINE -> listener?.onOnlinePayment(order, selectedPayment!!.urlBack!!)
            PaymentType.OFFLINE -> listener?.onOrderCreated(order)
            PaymentType.GOOGLE_PAY -> listener?.onGooglePay(order, selectedPayment?.merchantId ?: return, selectedPayment?.gateway ?: return)
            else -> Unit
        }
    }

    /**
     * Both buttons share one listener, and updateSendButtons keeps only one of them shown. The
     * user is saved whenever validation passes, even when the time check then blocks sending.
     */
    private fun setupSendButtons() {
        val listener = View.OnClickListener {
            val errorMessage = orderFormValidator.findFirstError(
                inputViews,
                LocationPreferences.getPhoneRegex()
            )
            if (errorMessage == null) {
                saveUserPayment()
                sendOrderIfValidNow()
            } else {
                context.showDialog(errorMessage) { builder: DialogList -> builder.addOkButton {} }
            }
        }
        sendOrderButton.setOnClickListener(listener)
        sendOrderButtonGP.setOnClickListener(listener)
    }

    /**
     * Spinner items are the payment names in list order, so a spinner position indexes straight
     * into payments. A click on the pre-order row opens the scheduler's picker with the current
     * date.
     */
    private fun createPaymentView(payments: List<Payment>): TitleListView {
        val paymentView = TitleListView(context)
        paymentView.spinnerItemsCreator = { payments.map { it.name } }
        paymentView.clickListener = { modelName ->
            when (modelName) {
                TextDataModelName.PRE_ORDER_PREPARE_FOR,
                TextDataModelName.PRE_ORDER_DELIVER_TO -> preOrderController?.show(context, preOrderDate)
                else -> {
                }
            }
        }
        paymentView.spinnerItemSelectedListener = { position -> selectPayment(payments, paymentView, position) }
        preOrderController?.setOnErrorMessage { errorMessage: String ->
            context.showDialog(errorMessage) { builder: DialogList -> builder.addOkButton {} }
        }
        preOrderController?.setOnDateSelected { date ->
            if (dateInput == null) {
                dateInput = paymentView.views.entries
                    .firstOrNull {
                        it.key.modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR ||
                            it.key.modelName == TextDataModelName.PRE_ORDER_DELIVER_TO
                    }
                    ?.value
                    ?.inputView
            }
            dateInput?.setText(preOrderController?.formatDate(date))
            preOrderDate = date
        }
        // Clearing the pre-order drops the date and makes the input editable again.
        preOrderController?.setOnEmpty {
            if (dateInput == null) {
                dateInput = paymentView.views.entries
                    .firstOrNull {
                        it.key.modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR ||
                            it.key.modelName == TextDataModelName.PRE_ORDER_DELIVER_TO
                    }
                    ?.value
                    ?.inputView
            }
            preOrderDate = null
            dateInput?.setInputEnabled(true)
        }
        return paymentView
    }

    /**
     * Puts SELECT_ADDRESS then SELECT_LOCATION, both optional, at the head of the address group by
     * editing the list in place; a missing ADDRESS group gets nothing.
     */
    private fun addAddressFields(addressModels: MutableList<PersonalInfoModel>?) {
        if (addressModels == null) {
            return
        }
        val newModels = mutableListOf<PersonalInfoModel>()
        val addressTextData = TextData(SELECT_ADDRESS.toString(), false, ADDRESS)
        val locationTextData = TextData(SELECT_LOCATION.toString(), false, ADDRESS)
        PersonalInfoMapper.buildModel(addressTextData)?.let(newModels::add)
        PersonalInfoMapper.buildModel(locationTextData)?.let(newModels::add)
        addressModels.addAll(0, newModels)
    }

    /**
     * The PICKUP row is required and goes first in the additional group.
     */
    private fun addPickupField(additionalModels: MutableList<PersonalInfoModel>?) {
        if (additionalModels == null) {
            return
        }
        PersonalInfoMapper.buildModel(TextData(PICKUP.toString(), true, ADDITIONAL))
            ?.let { additionalModels.add(0, it) }
    }

    /**
     * Resets all form state before rebuilding, so it can be called again, for example when
     * switching between pickup and delivery.
     */
    fun setup(basket: Basket, isPickup: Boolean, bonusesToPay: Double) {
        orderJsonBuilder = OrderJsonBuilder(basket)
        this.bonusesToPay = bonusesToPay
        // Google Pay entries are dropped unless GooglePayHelper reports it enabled; the emptyList
        // branch matches any empty list by equality.
        when (val payments = regionalSettings?.payments?.filter { !it.isGooglePay || GooglePayHelper.isEnabled }?.toMutableList()) {
            null,
            emptyList<Payment>() -> {
                // The dialog's OK closes the screen, so the context must be an Activity.
                context.showDialog(R.string.error_empty_payments) { builder: DialogList ->
                    builder.addOkButton { (context as Activity).finish() }
                }
                return
            }
            else -> {
                // Google Pay всегда первым в списке
                if (payments.any(Payment::isGooglePay)) {
                    // Only the first Google Pay entry survives and moves to the front, for example
                    // [Cash, GP1, Card, GP2] becomes [GP1, Cash, Card].
                    payments
                        .firstOrNull(Payment::isGooglePay)
                        ?.let { gp ->
                            payments.removeAll { it.isGooglePay }
                            payments.add(0, gp)
                        }
                }
                OrderEvents.trackDeliveryModeSelected(isPickup)
                // Views and cached references from an earlier setup() are dropped so no callback
                // reaches a stale row.
                fieldsGroup.removeAllViews()
                selectedPayment = null
                dateInput = null
                cashTitleItem = null
                paymentInitialized = false
                inputViews.clear()
                createFields(regionalSettings?.fields, isPickup, payments)
                // Runs after createFields has filled inputViews, so the sender rows exist to be
                // prefilled.
                orderFormValidator.prefillSenderFields(inputViews, user)
                preOrderController?.setPickup(isPickup)
            }
        }
    }

    /**
     * Each group becomes its own TitleListView, with special views for ADDRESS and PREPAYMENT;
     * every edit is copied into user, and all rows are collected into inputViews.
     */
    private fun createFieldViews(
        fieldsMap: Map<out PersonalFields?, List<PersonalInfoModel>>,
        isPickup: Boolean,
        payments: List<Payment>
    ) {

        // True only for delivery when a RECIPIENT group exists; the SENDER description is picked
        // with the opposite flag.
        fun isRecipientOrderPresent() =
            fieldsMap.filterKeys { it == RECIPIENT }.values.firstOrNull()?.takeIf { !isPickup } != null

        fieldsMap.forEach { (group, fields) ->
            val fieldsView = when (group) {
                ADDRESS -> getAddressesView()
                PREPAYMENT -> createPaymentView(payments)
                else -> TitleListView(context)
            }
            // A null group gets an empty description.
            val description = if (group == null) {
                ""
            } else {
                when (group) {
                    SENDER -> {
                        getStringResource(group.getDescription(!isRecipientOrderPresent()))
                    }
                    else -> getStringResource(group.getDescription())
                }
            }
            fieldsView.bindFields(description, fields, fieldsGroup)
            fieldsView.listener = { fieldName, value ->
                user.setData(fieldName, value)
            }
            if (group == ADDITIONAL) {
                additionalView = fieldsView
            }
            if (group == ADDRESS) {
                addressView = fieldsView
            }
            inputViews.putAll(fieldsView.inputViews)
            fieldsGroup.addView(fieldsView)
        }
    }

    /**
     * If the address's district differs from the stored one, the stored district is replaced (null
     * when the city has no district with that id), the change is flagged, and the location screen
     * reopens without filling anything.
     */
    fun fillAddress(address: Address?) {
        if (address == null) {
            return
        }
        val newDistrictId = address.districtId
        if (newDistrictId != LocationPreferences.district?.id) {
            val district = LocationPreferences.city?.districts?.firstOrNull { it.id == newDistrictId }
            LocationPreferences.district = district
            SettingsPrefs.isDistrictChanged = true
            LocationActivity.start(context, MenuTypeItem.BASKET, true)
            return
        }
        // Type and selector rows are skipped, as are rows without a model name; an address value
        // that is null or empty resets its row instead of setting it.
        addressView?.inputViews?.forEach { (personalFields, fieldState) ->
            when (personalFields.modelName) {
                ADDRESS_TYPE,
                SELECT_ADDRESS,
                SELECT_LOCATION -> return@forEach
                else -> Unit
            }
            address.getData(personalFields.modelName ?: return@forEach).takeUnless { it.isNullOrEmpty() }
                ?.let { fieldState.setValue(it) }
                ?: fieldState.reset()
        }
    }

    /**
     * Returns the rows for the PREPAYMENT group; payments is non-empty because setup() returns
     * early on an empty list.
     */
    private fun buildPreOrderModels(
        isPickup: Boolean,
        payments: List<Payment>,
        changeField: TextData?
    ) = mutableListOf<PersonalInfoModel>().apply {
        // A pre-order row appears when pre-orders are enabled in the settings or for pickup; for
        // delivery it is editable only while the shop does not accept orders.
        val isActive = regionalSettings?.preOrderSettings.isEnable() || isPickup
        if (isActive) {
            val textModelName = when (isPickup) {
                true -> PRE_ORDER_PREPARE_FOR.toString()
                false -> PRE_ORDER_DELIVER_TO.toString()
            }
            val isEnabled = shopStatus?.acceptsOrders() == false
                || isPickup
            val preOrderTextData = TextData(textModelName, isEnabled, PREPAYMENT)
            PersonalInfoMapper.buildModel(preOrderTextData)?.let(this::add)
        }
        when {
            // With two or more payments a type spinner is added. A single payment is applied at
            // once, with no view and no animation; inputViews is still empty then, so only the
            // buttons and selectedPayment change.
            payments.size > 1 -> {
                val typeModelName = PAYMENT_TYPE.toString()
                val typeTextData = TextData(typeModelName, true, PREPAYMENT)
                PersonalInfoMapper.buildModel(typeTextData)?.let(this::add)
            }
            else -> applyPayment(null, payments[0], false)
        }
        // The change row appears only when some payment is cash and the settings contain a change
        // field.
        val hasCash = payments.any { it.isCash }
        if (hasCash && changeField != null) {
            val changeTextData = TextData(CHANGE.toString(), changeField.required, PREPAYMENT)
            PersonalInfoMapper.buildModel(changeTextData)?.let(this::add)
            changeRequired = changeField.required
        }
    }

    /**
     * On the first callback the saved payment wins: if its id is at index 2 and the spinner
     * reports 0, the type row is set to 2 and payments[2] is applied without animation. With no
     * saved match, and on every later callback, the reported index is applied with animation
     * allowed.
     */
    private fun selectPayment(payments: List<Payment>, paymentView: TitleListView, index: Int) {
        paymentInitialized.let {
            if (!it) {
                // При первом выборе восстанавливается сохранённый у пользователя способ оплаты
                paymentInitialized = true
                val savedPaymentId = user.paymentTypeId ?: ""
                payments
                    .indexOfFirst { it.id == savedPaymentId }
                    .let {
                        if (it < 0) {
                            applyPayment(paymentView, payments[index], true)
                        } else {
                            inputViews.entries
                                .firstOrNull {
                                    it.key.modelName == PAYMENT_TYPE
                                }
                                ?.value
                                ?.setSelectedIndex(it, false)
                            applyPayment(paymentView, payments[it], false)
                        }
                    }
            } else {
                applyPayment(paymentView, payments[index], true)
            }
        }
    }

    /**
     * Change becomes required only for cash when changeRequired is set, and the change row is
     * expanded for cash. Animation needs an interactive call and an earlier selection, so
     * selectedPayment is assigned last.
     */
    private fun applyPayment(paymentView: TitleListView?, payment: Payment, isInteractive: Boolean) {
        OrderEvents.trackChosenPayment(payment.name)

        inputViews.forEach { (fields, _) ->
            if (fields.modelName == CHANGE && fields is PersonalInfoModel) {
                fields.required = payment.isCash && changeRequired
            }
        }
        if (cashTitleItem == null) {
            cashTitleItem = paymentView?.views?.entries?.firstOrNull { it.key.modelName == CHANGE }?.value
        }
        cashTitleItem?.setExpanded(payment.isCash)
        updateSendButtons(payment.isGooglePay, isInteractive && selectedPayment != null)

        selectedPayment = payment
    }

    /**
     * Does nothing when the target button is already visible. Otherwise it shows the target at
     * once, or with a 700 ms circular reveal from its center when requested on Lollipop and above.
     */
    private fun updateSendButtons(isGP: Boolean, requireAnimation: Boolean) {
        val targetButton = if (isGP) sendOrderButtonGP else sendOrderButton
        val hiddenButton = if (isGP) sendOrderButton else sendOrderButtonGP

        val areButtonsUpdated = targetButton.visibility != View.VISIBLE

        if (areButtonsUpdated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requireAnimation) {
                val finalRadius = targetButton.width.toFloat()
                // A cancelled reveal still ends, so its listener hides that reveal's other button.
                sendAnimator?.cancel()
                sendAnimator = ViewAnimationUtils.createCircularReveal(
                    targetButton,
                    targetButton.width / 2,
                    targetButton.height / 2,
                    0f,
                    finalRadius
                )
                sendAnimator?.duration = 700
                sendAnimator?.interpolator = AccelerateInterpolator()
                sendAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The old button stays visible under the reveal and is hidden only when
                        // the reveal ends.
                        hiddenButton.hide()
                    }
                })
                targetButton.show()
                // Keeps the revealing button on top of the old one while both are visible.
                targetButton.bringToFront()
                sendAnimator?.start()
            } else {
                targetButton.show()
                hiddenButton.hide()
            }
        }
    }

    /**
     * A null or empty list is ignored. The first address is shown, and the pickup row opens the
     * picker only when there is more than one address.
     */
    fun setPickupAddresses(addresses: List<PickupAddress>?) {
        if (addresses == null || addresses.isEmpty()) {
            return
        }
        showPickupAddress(addresses[0])
        additionalView?.setItemEnabled(PICKUP, addresses.size > 1)
        additionalView?.clickListener = { modelName ->
            if (modelName === PICKUP) {
                (context as? BaseActivity)?.let {
                    PickupAddressActivity.start(it, PersonalInfoActivity.REQUEST_CODE_PICKUP_ADDRESS)
                }
            }
        }
    }

    /**
     * Leaves the current pickup address as it is when the holder has none.
     */
    fun loadPickupAddress() {
        PickupAddressHolder.address?.let(::showPickupAddress)
    }

    /**
     * The scheduler gets the new address, and the date text is cleared while preOrderDate keeps
     * its value.
     */
    private fun showPickupAddress(address: PickupAddress?) {
        pickupAddress = address
        additionalView?.setValue(PICKUP, address?.showingPickupAddress ?: "")
        preOrderController?.setPickupAddress(pickupAddress)
        dateInput?.setText(null)
    }

    /**
     * Only the Google Pay button is dimmed, to 40 percent alpha, when disabled; the other button
     * just changes isEnabled.
     */
    fun setSendEnabled(enabled: Boolean) {
        sendOrderButton.isEnabled = enabled
        sendOrderButtonGP.apply {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.4f
        }
    }

    /**
     * Генерирует JSON с параметрами заказа на основе предоставленного набора [fields].
     */
    private fun buildOrder(
        fields: Map<FormField, FieldState>,
        payment: Payment,
        bonusesToPay: Double,
    ) = orderJsonBuilder.buildOrderJson(fields, pickupAddress, payment, preOrderDate, bonusesToPay)

    /**
     * Строит группы полей формы заказа.
     */
    private fun createFields(
        fields: List<TextData>?,
        isPickup: Boolean,
        payments: List<Payment>
    ) {
        // With no fields nothing is built, although setup() has already cleared the previous
        // views.
        fields ?: return
        // Any field whose name contains CHANGE, ignoring case, is left out of the normal groups;
        // the first such field is passed on so the change row is built inside PREPAYMENT.
        val changeTextData = fields.find { it.name.contains(CHANGE.toString(), true) }
        // groupBy keeps groups in the order they first appear in the settings, and that order
        // becomes the order on screen.
        val fieldsList = fields
            .asSequence()
            .filter { !it.name.contains(CHANGE.toString(), true) }
            .mapNotNull { PersonalInfoMapper.buildModel(it) }
            .groupBy { it.group }
            .mapValues { it.value.toMutableList() }
            .toMutableMap()
        // Delivery adds the address selectors; pickup adds the pickup row and drops the address
        // and recipient groups.
        if (!isPickup) {
            addAddressFields(fieldsList[ADDRESS])
        } else {
            addPickupField(fieldsList[ADDITIONAL])
            fieldsList.remove(ADDRESS)
            fieldsList.remove(RECIPIENT)
        }
        val preOrderModels = buildPreOrderModels(isPickup, payments, changeTextData)
        // Built rows replace any PREPAYMENT group from the settings and keep its place; a new key
        // is added last. An empty result leaves the settings group as it was.
        if (preOrderModels.isNotEmpty()) {
            fieldsList[PREPAYMENT] = preOrderModels
        }
        createFieldViews(fieldsList, isPickup, payments)
    }

    /**
     * Called once per send, with one callback for each payment type that dispatchPayment handles.
     */
    interface PersonalInfoListener {
        fun onOrderCreated(order: JsonObject)
        fun onOnlinePayment(order: JsonObject, urlBack: UrlBack)
        fun onGooglePay(order: JsonObject, merchantId: String, gateway: String)
    }

}
