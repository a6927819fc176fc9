package com.norneno.domain

import app.network.response.MenuResponse
import app.prefs.SettingsPrefs
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.specialOffers.OperationMode
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.enummaps.SpecialOfferManager

/**
 * Корзина: позиции, промокоды и акции, самовывоз и бонусы к списанию.
 * Одна на процесс (Globals), хранится в памяти
 */
class Basket {

    interface Listener {
        fun onChanged()
    }

    /**
     * Each listener is kept once. notifyChanged walks a snapshot, so a listener may add or remove
     * listeners inside onChanged.
     */
    private val listeners = mutableListOf<Listener>()
    private val promoOffers = mutableListOf<SpecialOffer>()
    private var pickup = false
    private var bonuses = 0.0

    /** Позиции корзины, подарки акций — отдельными строками */
    val items: MutableList<CartItem> = mutableListOf()

    /** Акции, доступные корзине (их проверяет SpecialOfferManager) */
    var offers: List<SpecialOffer> = emptyList()

    /** Автоматические акции из [offers] */
    var automaticOffers: List<SpecialOffer> = emptyList()

    /** Акции, применённые к корзине: уходят в заказ */
    var specialOffers: List<SpecialOffer> = emptyList()
        private set

    /** Корзина сверена с загруженным меню */
    var isPreloaded = false
        private set

    fun getCartItems(): List<CartItem> = items

    fun isEmpty() = items.isEmpty()

    /** Оформлять нечего (например, процесс перезапущен и корзина пуста) */
    fun needsRedirect() = isEmpty()

    /** Самовывоз: по режиму города, а если город принимает оба способа — по выбору клиента */
    fun isPickupMode(): Boolean = when (SettingsPrefs.pickupMode) {
        PickupMode.PICKUP -> true
        PickupMode.DELIVERY -> false
        PickupMode.ALL -> pickup
    }

    fun setPickupMode(pickup: Boolean) {
        // An unchanged value returns without notifying, so a listener that writes the same value
        // back does not loop.
        if (this.pickup == pickup) return
        this.pickup = pickup
        notifyChanged()
    }

    /** Бонусы, которые клиент списывает с заказа */
    fun getBonuses(): Double = bonuses

    fun setBonuses(bonuses: Double) {
        if (this.bonuses == bonuses) return
        this.bonuses = bonuses
        notifyChanged()
    }

    /** Блюдо с выбранными модификаторами, в количестве [Food.parameterCount] */
    fun add(food: Food) = addItem(CartItem(food, food.chosenParameter.clone(), food.parameterCount))

    /** Такая же позиция (параметр и модификаторы) прибавляется к имеющейся, подарок кладётся отдельной строкой */
    fun addItem(item: CartItem) {
        // A zero or negative count adds nothing and notifies nobody.
        if (item.count <= 0) return
        val line = if (item.isOfferItem) null else findLine(item.chosenParameter)
        if (line != null) line.count += item.count else items += item.clone()
        notifyChanged()
    }

    /** Количество блюда из меню ([Food.parameterCount]) переносится в корзину */
    fun updateFood(food: Food?) {
        food ?: return
        val line = findLine(food.chosenParameter)
        when {
            // A count of zero or less removes the matching line. Listeners are notified even when
            // there was no line.
            food.parameterCount <= 0 -> line?.let { items.remove(it) }
            line != null -> line.count = food.parameterCount
            else -> items += CartItem(food, food.chosenParameter.clone(), food.parameterCount)
        }
        notifyChanged()
    }

    /** Убирает позиции параметра, кроме подарков */
    fun removeParameter(parameterId: Int) {
        if (items.removeAll { !it.isOfferItem && it.parameterId == parameterId }) notifyChanged()
    }

    fun increaseItem(item: CartItem) {
        item.count++
        notifyChanged()
    }

    fun decreaseItem(item: CartItem) {
        // The count stops at zero, and the line stays in items until it is removed elsewhere.
        if (item.count > 0) item.count--
        notifyChanged()
    }

    fun removeItem(item: CartItem) {
        if (items.remove(item)) notifyChanged()
    }

    /** Новое меню: промокоды акций, которых в нём больше нет, забываются */
    fun setMenuData(menu: MenuResponse) {
        val menuOffers = menu.specialOffers.orEmpty()
        // An empty or missing offer list drops every promo code. Listeners are not notified here.
        promoOffers.retainAll { offer -> menuOffers.any { it.id == offer.id } }
        isPreloaded = true
    }

    /** Введён ли промокод */
    fun hasPromoCode(promoCode: String?) =
        !promoCode.isNullOrEmpty() && promoOffers.any { it.promoCode == promoCode }

    /** Промокод введён и подтверждён сервером */
    fun isPromoCodeValid(promoCode: String?) =
        !promoCode.isNullOrEmpty() && promoOffers.any { it.promoCode == promoCode && it.offerPromoWork }

    /** Акции по введённым промокодам; [onlyWorking] — только подтверждённые */
    fun getPromoOffers(onlyWorking: Boolean): List<SpecialOffer> =
        promoOffers.filter { !onlyWorking || it.offerPromoWork }

    fun addOffer(offer: SpecialOffer) {
        // A second offer with the same id is ignored, with no notification, unlike removeOffer.
        if (promoOffers.none { it.id == offer.id }) promoOffers += offer
    }

    /** Убирает промокод акции и её подарки */
    fun removeOffer(offer: SpecialOffer) {
        promoOffers.removeAll { it.id == offer.id }
        items.removeAll { it.isOfferItem && it.offerId == offer.id }
        notifyChanged()
    }

    /**
     * После пересчёта акций: подарки недействующих акций и лишние подарки убираются,
     * применённые акции запоминаются для заказа. Слушателей не зовёт (его зовут из их обновления)
     */
    fun updateSpecialOffers(manager: SpecialOfferManager) {
        // Active offers are every automatic offer plus the promo-code offers whose code the server
        // confirmed.
        val active = automaticOffers + offers.filter {
            it.operatingMode == OperationMode.PROMO_CODE && isPromoCodeValid(it.promoCode)
        }
        for ((offerId, gifts) in items.filter { it.isOfferItem }.groupBy { it.offerId }) {
            val offer = active.firstOrNull { it.id == offerId }
            // Keeps the first getApplicableCount gift lines of each offer and removes the rest; an
            // inactive offer loses all of them. Example: with 3 gift lines and a count of 1, the
            // last 2 go.
            items.removeAll(gifts.drop(if (offer == null) 0 else manager.getApplicableCount(offer)))
        }
        val paid = items.filter { !it.isOfferItem }
        // A free-item offer counts as applied only while a gift line of it remains. Other offers
        // need paid lines the manager can apply them to.
        specialOffers = active.filter { offer ->
            if (offer.isFreeItemType) items.any { it.isOfferItem && it.offerId == offer.id }
            else manager.calculateApplicableCount(offer, paid) > 0 && manager.selectActionItems(offer, paid).isNotEmpty()
        }
    }

    /**
     * Resets everything except the listeners and isPreloaded.
     */
    fun clear() {
        items.clear()
        promoOffers.clear()
        offers = emptyList()
        automaticOffers = emptyList()
        specialOffers = emptyList()
        pickup = false
        bonuses = 0.0
        notifyChanged()
    }

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners += listener
    }

    fun removeListener(listener: Listener) {
        listeners -= listener
    }

    fun notifyChanged() {
        listeners.toList().forEach { it.onChanged() }
    }

    private fun findLine(parameter: FoodParameter) =
        items.firstOrNull { !it.isOfferItem && it.chosenParameter.sameWithParameter(parameter) }
}
