/*
 * Binds one CartItem into a basket row: its name, a description built from the chosen parameter
 * and modifiers, the item total from BonusCalculator, and a counter. Offer items hide the price,
 * count and plus and minus buttons, and show the gift mark instead. Plus and minus clicks hand the
 * item to the Listener. The same Listener also receives promo code requests from the basket
 * footer.
 */
package com.norneno.presentation.feature.basket.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.formatWithUnit
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.presentation.base.view.LoadingView

/**
 * Позиция корзины: название, параметр с модификаторами, сумма и счётчик; подарок акции без счётчика
 */
class BasketItemView(view: View) : RecyclerView.ViewHolder(view) {

    interface Listener {
        fun onItemIncreased(cartItem: CartItem)

        fun onItemDecreased(cartItem: CartItem)

        /** Введён промокод; [loading] показывает ход проверки */
        fun onPromoCode(promoCode: String, loading: LoadingView)
    }

    private val nameView: TextView = view.findViewById(R.id.basket_item_name)
    private val descriptionView: TextView = view.findViewById(R.id.basket_item_description)
    private val priceView: TextView = view.findViewById(R.id.basket_item_price)
    private val countView: TextView = view.findViewById(R.id.basket_item_count)
    private val minusView: View = view.findViewById(R.id.basket_item_minus)
    private val plusView: View = view.findViewById(R.id.basket_item_plus)
    private val giftView: View = view.findViewById(R.id.basket_item_gift)

    fun bind(item: CartItem, listener: Listener, calculator: BonusCalculator) {
        nameView.text = item.name
        val description = describe(item)
        descriptionView.text = description
        descriptionView.setVisible(description.isNotEmpty())
        priceView.text = calculator.itemTotal(item).formatWithUnit()
        priceView.setVisible(!item.isOfferItem)
        countView.text = item.count.toString()
        countView.setVisible(!item.isOfferItem)
        minusView.setVisible(!item.isOfferItem)
        plusView.setVisible(!item.isOfferItem)
        giftView.setVisible(item.isOfferItem)
        // Click handlers are replaced on each bind, so a recycled row always reports the item it
        // currently shows.
        minusView.setOnClickListener { listener.onItemDecreased(item) }
        plusView.setOnClickListener { listener.onItemIncreased(item) }
    }

    /** Параметр и выбранные модификаторы: «300 г, Соус ×2» */
    private fun describe(item: CartItem): String {
        // Null category or modifier lists count as empty, and only modifiers with a positive count
        // are listed.
        val modifiers = item.chosenParameter.categoryModifiers.orEmpty()
            .flatMap { it.modifiers.orEmpty() }
            .filter { it.count > 0 }
            .map { if (it.count > 1) "${it.name} ×${it.count}" else it.name.orEmpty() }
        // Empty parts are dropped before joining, so an empty parameter description with ["Sauce
        // ×2"] gives "Sauce ×2" and no leading comma.
        return (listOf(item.chosenParameter.fullDescription) + modifiers)
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
}
