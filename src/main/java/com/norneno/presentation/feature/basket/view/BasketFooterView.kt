/*
 * Footer under the basket list that shows the promo code field, pickup and bonus checkboxes, offer
 * descriptions and the order sums for a Basket. bind stores the basket and its calculators, wires
 * the controls, then calls refresh. refresh recomputes every text and visibility from the basket
 * and SettingsPrefs. The click handlers only change the basket and do not call refresh themselves.
 * Promo codes are sent to the listener together with promoLoading, which toggles the progress view
 * and clears the field once the basket holds the code.
 */
package com.norneno.presentation.feature.basket.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import app.prefs.SettingsPrefs
import app.ui.util.bindView
import app.ui.util.formatWithUnit
import app.ui.util.isZero
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupMode
import com.norneno.domain.Basket
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.SpecialOfferManager
import com.norneno.presentation.base.view.LoadingView

/**
 * Подвал корзины: промокод, самовывоз, списание бонусов, акции и суммы заказа
 */
class BasketFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val promoField by bindView<EditText>(R.id.basket_footer_promo_field)
    private val promoApply by bindView<View>(R.id.basket_footer_promo_apply)
    private val promoProgress by bindView<View>(R.id.basket_footer_promo_progress)
    private val pickupView by bindView<CheckBox>(R.id.basket_footer_pickup)
    private val bonusesView by bindView<CheckBox>(R.id.basket_footer_bonuses)
    private val offersView by bindView<TextView>(R.id.basket_footer_offers)
    private val sumView by bindView<TextView>(R.id.basket_footer_sum)
    private val discountView by bindView<TextView>(R.id.basket_footer_discount)
    private val deliveryView by bindView<TextView>(R.id.basket_footer_delivery)
    private val freeDeliveryView by bindView<TextView>(R.id.basket_footer_free_delivery)
    private val totalView by bindView<TextView>(R.id.basket_footer_total)

    private var basket: Basket? = null
    private var deliveryChecker: DeliveryChecker? = null
    private var calculator: BonusCalculator? = null
    private var offerManager: SpecialOfferManager? = null
    /**
     * Set by refresh, so ticking the bonus box writes the same amount the label last showed.
     */
    private var maxBonuses = 0.0

    /** Ход проверки промокода: кнопка скрыта, пока идёт запрос */
    private val promoLoading = object : LoadingView {
        override fun showProgress() {
            promoProgress.setVisible(true)
            promoApply.setVisible(false)
        }

        override fun hideProgress() {
            promoProgress.setVisible(false)
            promoApply.setVisible(true)
            // The field is cleared only when the basket now contains the typed code; a code that
            // was not applied stays for editing.
            if (basket?.hasPromoCode(promoField.text.toString().trim()) == true) promoField.setText("")
        }
    }

    fun bind(
        basket: Basket,
        deliveryChecker: DeliveryChecker,
        calculator: BonusCalculator,
        listener: BasketItemView.Listener,
        offerManager: SpecialOfferManager
    ) {
        this.basket = basket
        this.deliveryChecker = deliveryChecker
        this.calculator = calculator
        this.offerManager = offerManager
        promoApply.setOnClickListener {
            val promoCode = promoField.text.toString().trim()
            // A blank code sends no request.
            if (promoCode.isNotEmpty()) listener.onPromoCode(promoCode, promoLoading)
        }
        pickupView.setOnClickListener { basket.setPickupMode(pickupView.isChecked) }
        // Ticking writes the whole maxBonuses amount and unticking writes zero; there is no
        // partial amount.
        bonusesView.setOnClickListener { basket.setBonuses(if (bonusesView.isChecked) maxBonuses else 0.0) }
        refresh()
    }

    fun refresh() {
        // Before bind has run, refresh does nothing.
        val basket = basket ?: return
        val calculator = calculator ?: return
        val isPickup = basket.isPickupMode()

        pickupView.setVisible(SettingsPrefs.pickupMode == PickupMode.ALL)
        pickupView.isChecked = isPickup

        // Bonus withdrawal needs both settings; otherwise the limit is zero, which also hides the
        // checkbox.
        maxBonuses = if (SettingsPrefs.isBonusesEnabled && SettingsPrefs.isWithdrawEnabled) calculator.maxDiscount(basket) else 0.0
        // Example: the basket holds 50 bonuses but the limit is now 30, so 30 is used for delivery
        // and the total. The stored value itself is not changed here.
        val bonuses = minOf(basket.getBonuses(), maxBonuses)
        bonusesView.setVisible(maxBonuses > 0)
        bonusesView.text = context.getString(R.string.basket_bonuses, maxBonuses.formatWithUnit())
        bonusesView.isChecked = bonuses > 0

        val offers = basket.specialOffers.mapNotNull { offer -> offerManager?.describeOffer(offer)?.takeIf { it.isNotEmpty() } }
        offersView.text = offers.joinToString("\n")
        offersView.setVisible(offers.isNotEmpty())

        val sum = calculator.cartTotal(basket)
        // Example: a cart total of 40 and a payable sum without delivery of 34 give a discount of
        // 6; a zero discount hides the line.
        val discount = sum - calculator.payableTotal(basket, includeDelivery = false)
        sumView.text = context.getString(R.string.basket_sum, sum.formatWithUnit())
        discountView.text = context.getString(R.string.basket_discount, discount.formatWithUnit())
        discountView.setVisible(!discount.isZero)

        // Pickup forces delivery to zero without asking the calculator.
        val delivery = if (isPickup) 0.0 else calculator.deliveryCost(basket, bonuses)
        deliveryView.text = context.getString(R.string.basket_delivery, delivery.formatWithUnit())
        deliveryView.setVisible(!isPickup)
        val freeFrom = deliveryChecker?.getMinSumFreeDelivery() ?: 0.0
        freeDeliveryView.text = context.getString(R.string.basket_free_delivery_from, freeFrom.formatWithUnit())
        // The free-delivery hint appears only when delivery is paid and a positive threshold
        // exists.
        freeDeliveryView.setVisible(!isPickup && delivery > 0 && freeFrom > 0)

        // The total uses the capped bonus amount, not the raw value stored in the basket.
        totalView.text = context.getString(R.string.basket_total, calculator.payableTotal(basket, bonuses).formatWithUnit())
    }
}
