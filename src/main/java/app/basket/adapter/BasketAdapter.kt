/*
 * Shows the shopping basket as one RecyclerView list with four row kinds: cart items, a single row
 * for all free offers, one row per promo offer, and a closing footer. Three setters replace the
 * backing lists and rebind everything. Position arithmetic in getItemViewType and the private
 * getters maps each adapter position onto those lists in that fixed order. The footer view is
 * wired to the basket, delivery checker, bonus calculator and offer manager once when it is
 * created, and later binds only refresh it. Promo rows open either a description dialog or a
 * delete confirmation that removes the offer from the basket.
 */
package app.basket.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import app.ui.util.getThemeColor
import app.ui.util.setVisible
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.Basket
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.SpecialOfferManager
import com.norneno.presentation.base.view.BaseImageView
import com.norneno.presentation.base.view.BaseTextView
import com.norneno.presentation.feature.basket.view.BasketFooterView
import com.norneno.presentation.feature.basket.view.BasketItemView

class BasketAdapter(
    private val basket: Basket,
    private val deliveryChecker: DeliveryChecker,
    private val bonusCalculator: BonusCalculator,
    private val specialOfferManager: SpecialOfferManager,
    private val itemListener: BasketItemView.Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adds nothing to BasketItemView.Listener; the constructor accepts the base listener type
     * directly.
     */
    interface ItemListener : BasketItemView.Listener

    /**
     * View type ids. FOOTER is also the type whose recycled-view pool is capped in
     * onAttachedToRecyclerView.
     */
    companion object {
        private const val FOOTER = 0
        private const val ITEM = 1
        private const val FREE_ITEM = 2
        private const val PROMO_OFFER = 3
    }

    /**
     * The adapter owns these lists and the setters copy elements into them, so later changes to a
     * caller's list are not seen until that setter runs again.
     */
    private val cartItems: MutableList<CartItem> = ArrayList()

    private val freeOffers: MutableList<SpecialOffer> = ArrayList()

    private val promoOffers: MutableList<SpecialOffer> = ArrayList()

    /**
     * Positions are laid out in order: cart items, at most one free-offer row, promo offers, then
     * the footer. With 3 cart items, 2 free offers and 2 promo offers, positions 0-2 are ITEM, 3
     * is FREE_ITEM, 4-5 are PROMO_OFFER and 6 is FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        val freeOffersCount = if (freeOffers.size > 0) 1 else 0
        return when {
            position < cartItems.size -> ITEM
            position - cartItems.size < freeOffersCount -> FREE_ITEM
            position - cartItems.size - freeOffersCount < promoOffers.size -> PROMO_OFFER
            else -> FOOTER
        }
    }

    override fun getItemCount(): Int {
        val itemsCount = cartItems.size
        // All free offers share a single row
        val freeOffersCount = if (freeOffers.size > 0) 1 else 0
        val promoOffersCount = promoOffers.size
        // An empty cart shows no rows at all, not even offers or the footer. Otherwise the extra 1
        // is the footer, so the example above gives 3 + 1 + 2 + 1 = 7.
        return if (itemsCount != 0) itemsCount + freeOffersCount + promoOffersCount + 1 else 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val pool = recyclerView.recycledViewPool
        // Only one footer view is kept for reuse, since the list never shows more than one footer.
        pool.setMaxRecycledViews(FOOTER, 1)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The footer layout's root must be a BasketFooterView because FooterViewHolder casts it. An
     * unknown view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        FOOTER -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket_price, parent, false)
            FooterViewHolder(view)
        }
        ITEM -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket, parent, false)
            // For cart rows, BasketItemView is itself the view holder.
            BasketItemView(view)
        }
        FREE_ITEM -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket_free_item, parent, false)
            FreeItemViewHolder(v)
        }
        PROMO_OFFER -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket_promo_offer, parent, false)
            PromoOfferViewHolder(v)
        }
        else -> throw IllegalArgumentException("viewType = $viewType not support!")
    }

    /**
     * The casts rely on onCreateViewHolder having built the matching holder for each view type.
     * The footer is only refreshed here because its data sources were bound when its holder was
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
        FOOTER -> (holder as FooterViewHolder).refresh()
        ITEM -> (holder as BasketItemView).bind(getCartItem(position), itemListener, bonusCalculator)
        FREE_ITEM -> (holder as FreeItemViewHolder).setOffer(getFreeOffer(position))
        PROMO_OFFER -> (holder as PromoOfferViewHolder).bindOffer(getPromoOffer(position))
        else -> Unit
    }

    /**
     * Rebinds every row, including the footer, without changing any of the lists.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Each setter replaces its list completely and rebinds the whole list, which also moves where
     * the later sections start.
     */
    fun setFreeOffers(list: List<SpecialOffer>) {
        freeOffers.clear()
        freeOffers += list
        notifyDataSetChanged()
    }

    fun setPromoOffers(list: List<SpecialOffer>) {
        promoOffers.clear()
        promoOffers += list
        notifyDataSetChanged()
    }

    fun setCartItems(list: List<CartItem>) {
        cartItems.clear()
        cartItems += list
        notifyDataSetChanged()
    }

    private fun getFreeOffer(position: Int): SpecialOffer {
        // The single free row sits at position cartItems.size, so this always reads the first free
        // offer.
        return freeOffers[position - cartItems.size]
    }

    private fun getPromoOffer(position: Int): SpecialOffer {
        // Skips past the cart items and, if present, the free row. In the example, position 5 maps
        // to promoOffers[5 - 3 - 1] = promoOffers[1].
        val freeOffersCount = if (freeOffers.size > 0) 1 else 0
        return promoOffers[position - cartItems.size - freeOffersCount]
    }

    private fun getCartItem(position: Int): CartItem {
        return cartItems[position]
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Bound to the basket and its helpers once here; later binds only call refresh.
         */
        private val footerView: BasketFooterView = view as BasketFooterView

        init {
            footerView.bind(basket, deliveryChecker, bonusCalculator, itemListener, specialOfferManager)
        }

        fun refresh() {
            footerView.refresh()
        }
    }

    inner class FreeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val icon: BaseImageView = itemView.findViewById(R.id.offer_free_icon)
        private val text: BaseTextView = itemView.findViewById(R.id.offer_free_text)

        /**
         * Stays null until the first setOffer, so a click before binding is ignored.
         */
        private var offer: SpecialOffer? = null

        init {
            // Colors are applied once per holder because they do not depend on the offer.
            itemView.setBackgroundColor(itemView.context.getDefaultColor())
            text.setTextColor(itemView.context.getThemeColor(R.attr.colorButtonText))
            icon.setImageColor(itemView.context.getThemeColor(R.attr.colorButtonText))
            itemView.setOnClickListener {
                val offer = this.offer ?: return@setOnClickListener
                // Opens the offer manager's items dialog for the offer bound at click time.
                specialOfferManager.showItemsDialog(itemView.context, offer)
            }
        }

        /**
         * Binding only records which offer a click should open; the row's text and icon stay as
         * inflated.
         */
        fun setOffer(offer: SpecialOffer) {
            this.offer = offer
        }
    }

    inner class PromoOfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val discountIcon: BaseImageView = itemView.findViewById(R.id.offer_promo_icon_discount)
        private val itemIcon: BaseImageView = itemView.findViewById(R.id.offer_promo_icon_item)
        private val text: BaseTextView = itemView.findViewById(R.id.offer_promo_text)
        private val deleteButton: View = itemView.findViewById(R.id.basket_item_delete)
        private val deleteIcon: BaseImageView = itemView.findViewById(R.id.basket_item_delete_icon)
        private var offer: SpecialOffer ? = null

        init {
            itemView.setBackgroundColor(itemView.context.getDefaultColor())
            val buttonTextColor = itemView.context.getThemeColor(R.attr.colorButtonText)
            discountIcon.setImageColor(buttonTextColor)
            itemIcon.setImageColor(buttonTextColor)
            text.setTextColor(buttonTextColor)
            // Tints each compound drawable of the text with the same button text color; empty
            // slots are skipped.
            text.compoundDrawables.forEach {
                it?.colorFilter = PorterDuffColorFilter(buttonTextColor, PorterDuff.Mode.SRC_IN)
            }
            text.setOnClickListener {
                val offer = this.offer ?: return@setOnClickListener
                showPromoDescription(offer)
            }
            deleteIcon.setImageColor(buttonTextColor)
            // Deletion goes through a confirmation dialog instead of removing the offer at once.
            deleteButton.setOnClickListener {
                val offer = this.offer ?: return@setOnClickListener
                confirmDelete(offer)
            }
        }

        fun bindOffer(offer: SpecialOffer) {
            // Free-item offers show the item icon and all others show the discount icon, so
            // exactly one of the two is visible.
            itemIcon.setVisible(offer.isFreeItemType)
            discountIcon.setVisible(!offer.isFreeItemType)
            this.offer = offer
            text.text = offer.promoCode
        }

        private fun showPromoDescription(offer: SpecialOffer) {
            // Shows the manager's description of the offer in a dialog whose only button is OK.
            val details = specialOfferManager.describeOffer(offer)
            itemView.context.showDialog(details) {
                addOkButton { }
            }
        }

        private fun confirmDelete(offer: SpecialOffer) {
            val deleteConfirmText = getStringResource(R.string.special_offer_delete)
            // A null promo code is formatted into the confirmation text as an empty string.
            val text = String.format(deleteConfirmText, offer.promoCode ?: "")
            itemView.context.showDialog(text) {
                // Only OK removes the offer from the basket; the cancel button runs no action of
                // its own.
                addOkButton { basket.removeOffer(offer) }
                addCancelButton {}
            }
        }
    }
}
