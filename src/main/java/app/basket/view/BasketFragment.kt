/*
 * Shows the basket screen: a list of cart items, an empty-state picture and a checkout button that
 * checks several conditions before opening personal info. onCreate builds the delivery, pre-order,
 * bonus and special-offer helpers from stored location and regional settings, and restarts the app
 * if any of those settings is missing. onViewCreated then uses those helpers to build the adapter,
 * so onCreate must finish that setup first. Between onStart and onStop the fragment listens to
 * basket changes, and each change updates button visibility and reapplies special offers into the
 * adapter. Promo codes typed in the list are matched against the filtered offers, validated and
 * checked, then added to the basket.
 */
package app.basket.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.tracking.BasketEvents
import analytics.tracking.EmptyScreenEvents
import analytics.tracking.FoodItemEvents
import app.basket.adapter.BasketAdapter
import app.basket.minsum.MinSumDialog
import app.dialog.addCancelButton
import app.dialog.addOkButton
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable
import app.network.response.ClientResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import app.ui.base.BaseCallbackFragment
import app.ui.util.DialogUtils
import app.ui.util.ViewUtils
import app.ui.util.getDefaultColor
import app.ui.util.getTintedDrawable
import app.ui.util.getThemeColor
import app.ui.util.isNullOrEmpty
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.specialOffers.OperationMode
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.Basket
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.DiscountCalculator
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.enummaps.SpecialOfferManager
import com.norneno.domain.enummaps.SpecialOffersChecker
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.ClientInfoCommand
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView
import javax.inject.Inject

class BasketFragment : BaseCallbackFragment() {

    /**
     * Stays null until onViewCreated, and also stays null when createAdapter fails, so every use
     * goes through a safe call.
     */
    private var adapter: BasketAdapter? = null
    /**
     * Set in onCreateOptionsMenu; before the menu exists it is null and visibility updates skip
     * it.
     */
    private var clearMenuItem: MenuItem? = null

    @Inject
    lateinit var foodItemsCache: FoodItemsCache
    @Inject
    lateinit var clientInfoCommand: ClientInfoCommand

    /**
     * Assigned in onViewCreated; onStart may click it programmatically, so it must already be
     * bound by then.
     */
    private lateinit var goToPersonalButton: View

    /**
     * Built in onCreate from the delivery checker and a discount calculator; checkout uses it for
     * the minimum-sum test and the payable total.
     */
    private lateinit var sumManager: BonusCalculator
    /**
     * Shares sumManager and basket with the adapter; onStop clears it and onStart reloads offers
     * through it again.
     */
    private lateinit var specialOfferManager: SpecialOfferManager
    @Inject
    lateinit var specialOfferChecker: SpecialOffersChecker
    /**
     * Null when onCreate found settings missing; the checkout checks compare against false, so a
     * null status does not block checkout on opening hours.
     */
    private var shopStatus: PreOrderChecker? = null

    /**
     * Registered in onStart and removed in onStop, so basket changes refresh the UI only while the
     * fragment is started.
     */
    private val updateListener = object : Basket.Listener {
        override fun onChanged() {
            refreshState()
        }
    }

    /**
     * Создает адаптер для корзины с необходимыми зависимостями
     * 
     * Проверяет наличие обязательных настроек и статусов перед созданием.
     * Если настройки отсутствуют, перезапускает приложение.
     * 
     * @return Настроенный BasketAdapter или null при ошибке
     */
    private fun createAdapter(): BasketAdapter? {
        val settings = SettingsPrefs.regionalSettings
        // Taken from shopStatus, so it is null whenever onCreate did not complete its setup.
        val flags = shopStatus?.deliveryChecker
        return if (settings != null && flags != null) {
            BasketAdapter(
                basket = basket,
                deliveryChecker = flags,
                bonusCalculator = sumManager,
                specialOfferManager = specialOfferManager,
                itemListener = CartListener()
            ).apply {
                // Seeds the current items at once, so the list has content without waiting for the
                // offer reload callback.
                setCartItems(basket.getCartItems())
            }
        } else {
            // Returning null leaves the adapter field null and the recycler view without an
            // adapter.
            restartApplication()
            null
        }
    }

    /**
     * Получает бонусы, которые клиент списывает с заказа
     * @return Бонусы к списанию
     */
    private fun getBonuses(): Double = basket.getBonuses()

    /**
     * Проверяет, включен ли режим самовывоза
     * @return true если доставка из ресторана, false если доставка к клиенту
     */
    private fun isPickup(): Boolean = basket.isPickupMode()

    /**
     * Запрашивает информацию о клиенте при наличии сохраненных данных
     * Обновляет адаптер после получения информации
     */
    private fun requestClientInfo() {
        val sessionId = UserPrefs.sessionId
        // Without a saved session no client request is sent, and the adapter is not refreshed.
        if (sessionId.isNullOrEmpty()) return

        controller.execute(
            clientInfoCommand,
            Request<ClientResponse>().apply {
                // The request is flagged for forced refresh each time the screen starts.
                setForceRefresh(true)
                onSuccess {
                    // Redraws rows that depend on client data; it does nothing if the adapter was
                    // never created.
                    adapter?.refresh()
                }
            }
        )
    }

    /**
     * Обновляет состояние корзины и связанные элементы интерфейса
     * Обновляет видимость кнопок и применяет специальные предложения
     */
    private fun refreshState() {
        // Visibility is updated at once; the offer reload finishes in its own callback.
        updateGoToButton()
        reloadSpecialOffers()
    }

    /**
     * Показывает диалог подтверждения очистки корзины
     * При подтверждении очищает корзину и отправляет событие аналитики
     */
    private fun confirmClearBasket() {
        BasketEvents.trackClearBasketDialogShown()

        DialogUtils.showDialog(this, R.string.basket_clean_confirm) {
            addOkButton {
                // The success event is tracked only from the OK callback; Cancel closes the dialog
                // with no change and no event.
                basket.clear()
                BasketEvents.trackClearBasketSuccess()
            }
            addCancelButton { }
        }
    }

    /**
     * Показывает диалог с информацией о минимальной сумме заказа
     * Переключает на экран меню при нажатии кнопки "В меню"
     */
    private fun showMinSumDialog() {
        BasketEvents.trackMinSumDialogOnly()
        // Pickup mode and bonuses are read once, when the dialog is built.
        MinSumDialog(context, basket, sumManager, isPickup(), getBonuses()).apply {
            setListener(object : MinSumDialog.Listener {
                override fun onShown() {
                    BasketEvents.trackMinSumDialogShown()
                }

                override fun onGoToMenu() {
                    BasketEvents.trackMinSumGoToMenu()
                    // If checkOldLocations returns null, the tab does not switch.
                    checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU)
                }
            })
        }.show()
    }

    /**
     * Перезагружает специальные предложения и обновляет интерфейс
     * Применяет все доступные специальные предложения к корзине
     */
    private fun reloadSpecialOffers() {
        // Inside the callback the basket is updated from the manager before promo offers and cart
        // items are read, so the adapter gets the state after the offers were applied.
        specialOfferManager.applyOffers(getBonuses(), isPickup()) { freeOffers ->
            basket.updateSpecialOffers(specialOfferManager)
            showFreeItems(freeOffers)
            adapter?.apply {
                // The false argument is passed as is to getPromoOffers.
                setPromoOffers(basket.getPromoOffers(false))
                setCartItems(basket.getCartItems())
                refresh()
            }
        }
    }

    /**
     * Обновляет видимость кнопки "Перейти к оформлению"
     * в зависимости от наличия товаров в корзине
     */
    private fun updateGoToButton() {
        // The checkout button and the clear menu item are both shown only for a non-empty basket.
        ViewUtils.setVisible(goToPersonalButton, !basket.isEmpty())
        clearMenuItem?.isVisible = !basket.isEmpty()
    }

    /**
     * Обрабатывает создание фрагмента
     * 
     * Инициализирует необходимые зависимости:
     * - Проверяет наличие настроек доставки
     * - Создает менеджеры для расчета сумм и скидок
     * - Настраивает меню фрагмента
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called and the clear item appears.
        setHasOptionsMenu(true)

        val city = LocationPreferences.city
        val area = LocationPreferences.district
        val settingsInfo = SettingsPrefs.regionalSettings
        val deliveryInfo = LocationPreferences.deliveryInfo

        // All four values are required; if any is null the app restarts and the lateinit helpers
        // stay unset.
        if (city != null && area != null && settingsInfo != null && deliveryInfo != null) {
            val deliveryChecker = DeliveryChecker(city, area, deliveryInfo)
            // The pre-order checker wraps the same delivery checker that the bonus calculator
            // uses.
            shopStatus = PreOrderChecker(deliveryChecker)
            val discountCalculator = DiscountCalculator()
            sumManager = BonusCalculator(deliveryChecker, discountCalculator)
            specialOfferManager = SpecialOfferManager(
                foodItemsCache,
                sumManager,
                basket,
                specialOfferChecker
            )
        } else {
            restartApplication()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items already in the menu, so only the basket menu is shown.
        menu.clear()
        inflater.inflate(R.menu.basket, menu)
        clearMenuItem = menu.findItem(R.id.action_basket_clear)
        // Same visibility rule as updateGoToButton, applied when the menu is first built.
        clearMenuItem?.isVisible = !basket.isEmpty()

        val iconColor = getThemeColor(context, R.attr.colorToolbarIcon)
        // The delete icon is tinted with the toolbar icon color from the theme.
        clearMenuItem?.icon =
            getTintedDrawable(context, R.drawable.ic_delete_basket, iconColor)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_basket, container, false)
    }

    /**
     * Обрабатывает выбор пункта меню
     * При нажатии на кнопку очистки корзины показывает диалог подтверждения
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_basket_clear -> {
                confirmClearBasket()
                // Returning true consumes the click; other ids fall through to super.
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Обрабатывает запуск фрагмента
     * 
     * Выполняет следующие действия:
     * - Запрашивает информацию о клиенте при необходимости
     * - Загружает специальные предложения
     * - Подключает слушатель изменений корзины
     * - Обрабатывает автоматический переход к оформлению заказа
     */
    override fun onStart() {
        super.onStart()
        requestClientInfo()
        // Offers are reloaded on every start because onStop clears the manager.
        reloadSpecialOffers()
        basket.addListener(updateListener)
        val openPersonalInfo = SettingsPrefs.shouldOpenPersonalInfo()
        // The flag is reset before the click, so one stored request causes only one automatic
        // checkout.
        SettingsPrefs.setShouldOpenPersonalInfo(false)
        if (openPersonalInfo) {
            // A programmatic click runs the same checks as a user tap.
            goToPersonalButton.performClick()
        }
    }

    /**
     * Обрабатывает остановку фрагмента
     * 
     * Освобождает ресурсы:
     * - Очищает менеджер специальных предложений
     * - Отключает слушатель изменений корзины
     */
    override fun onStop() {
        super.onStop()
        // Clearing offers and detaching the listener mirror the setup done in onStart.
        specialOfferManager.clear()
        basket.removeListener(updateListener)
    }

    /**
     * Обрабатывает создание представления фрагмента
     * 
     * Настраивает:
     * - RecyclerView для списка товаров
     * - Пустое состояние с перекрашенным векторным изображением
     * - Кнопку оформления заказа
     * - Обработчики нажатий для перехода между фрагментами
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView =
            view.findViewById<NorneNoRecyclerView>(R.id.basket_recyclerView).apply {
                layoutManager = LinearLayoutManager(this@BasketFragment.context)
            }

        view.findViewById<ImageView>(R.id.basket_empty_image).apply {
            val iconColor = getThemeColor(this@BasketFragment.context, R.attr.colorEmptyIconMain)
            val iconColorLight = getThemeColor(this@BasketFragment.context, R.attr.colorEmptyIconLight)

            // Recolors the named paths of the empty-basket vector with theme colors; a path name
            // the drawable lacks is skipped by the safe call.
            val button = VectorMasterDrawable(this@BasketFragment.context, R.drawable.empty_basket).apply {
                getPathModelByName("path_1")?.setFillColor(iconColorLight)
                getPathModelByName("path_2")?.setStrokeColor(iconColor)
                getPathModelByName("path_3")?.setStrokeColor(iconColorLight)
                getPathModelByName("path_4")?.setFillColor(iconColor)
                getPathModelByName("path_5")?.setStrokeColor(iconColorLight)
                getPathModelByName("path_6")?.setFillColor(iconColorLight)
                getPathModelByName("path_7")?.setStrokeColor(iconColorLight)

                // The button shape inside the picture gets the default color, not an empty-icon
                // color.
                getPathModelByName("path_basket_button")?.setFillColor(getDefaultColor(this@BasketFragment.context))
            }
            setImageDrawable(button)
        }.also { recyclerView.setEmptyView(it) }
        // With no animator, adapter refreshes redraw rows without item animations.
        recyclerView.itemAnimator = null
        goToPersonalButton = view.findViewById(R.id.basket_go_to_personal_info)
        // Sets the first visibility before any basket change; later changes go through
        // updateGoToButton.
        ViewUtils.setVisible(goToPersonalButton, !basket.isEmpty())

        goToPersonalButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in a fixed order: shop accepts orders, pickup hours, delivery hours,
                // pickup address, then minimum sum; the first one that fails shows a dialog and
                // stops.
                if (shopStatus?.acceptsOrders() == false) {
                    DialogUtils.showDialog(this@BasketFragment, R.string.error_shop_closed) { addOkButton { } }
                    return
                }

                // A missing shop status counts as no pre-order.
                val hasPreOrder = shopStatus?.isPreOrderAvailable() ?: false


                // Example: pickup mode, pickup closed and pre-order available lets checkout go on;
                // with no pre-order it stops here.
                if (isPickup() && shopStatus?.isPickupOpen == false) {
                    if (!hasPreOrder) {
                        DialogUtils.showDialog(
                            this@BasketFragment,
                            R.string.error_shop_pickup_closed
                        ) { addOkButton { } }
                        return
                    }
                }

                // The delivery rule matches the pickup rule: closed delivery blocks checkout only
                // when pre-order is unavailable.
                if (!isPickup() && shopStatus?.isDeliveryOpen == false && !hasPreOrder) {
                    DialogUtils.showDialog(
                        this@BasketFragment,
                        R.string.error_shop_delivery_closed
                    ) { addOkButton { } }
                    return
                }


                // Pickup needs at least one stored pickup address.
                if (isPickup() && LocationPreferences.pickupAddresses.isNullOrEmpty()) {
                    DialogUtils.showDialog(
                        this@BasketFragment,
                        R.string.personal_info_not_pickup_address
                    ) { addOkButton { } }
                    return
                }

                // The same bonuses value goes to both the coverage test and the payable total.
                if (sumManager.canCoverOrder(basket, isPickup(), getBonuses())) {
                    val payableTotal = sumManager.payableTotal(
                        basket,
                        getBonuses()
                    )

                    // Personal info opens for a result on the host activity, with the pickup mode,
                    // bonuses and payable total computed above.
                    PersonalInfoActivity.start(
                        activity = hostActivity,
                        requestCode = 2,
                        pickupMode = isPickup(),
                        bonusesToPay = getBonuses(),
                        orderPrice = payableTotal
                    )
                } else {
                    // A basket below the minimum sum opens the dialog instead of checkout.
                    showMinSumDialog()
                }
            }
        })

        // Tapping the empty-basket picture switches to the menu tab, the same way as the
        // minimum-sum dialog's menu button.
        view.findViewById<View>(R.id.basket_empty_image).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                EmptyScreenEvents.trackGoToMenuFromBasket()
                checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU)
            }
        })

        // The adapter is created last, after shopStatus and the managers exist; it may be null if
        // settings are missing.
        adapter = createAdapter()
        recyclerView.adapter = adapter
    }


    /**
     * Отображает список специальных предложений типа "Бесплатный товар"
     * Фильтрует предложения по режиму работы и промокоду
     * @param offers Полный список специальных предложений
     */
    private fun showFreeItems(offers: List<SpecialOffer>) {
        val freeOffers = mutableListOf<SpecialOffer>()
        for (offer in offers) {
            // Example: a free-item offer with an automatic mode, or whose promo code is already in
            // the basket, and not yet applied is shown; one already applied is left out.
            if (offer.operatingMode == OperationMode.AUTOMATIC_ACTION || basket.hasPromoCode(offer.promoCode)) {
                if (offer.isFreeItemType && !specialOfferManager.isOfferApplied(offer)) {
                    freeOffers.add(offer)
                }
            }
        }
        // Replaces the adapter's free offers with the filtered list, which may be empty.
        adapter?.setFreeOffers(freeOffers)
    }

    override fun inject(component: ActivityComponent) {
        // Lets the activity component fill the @Inject fields.
        component.inject(this)
    }

    private fun showPromoError(offer: SpecialOffer, error: Throwable?) {
        // If the manager has no message for this offer and error, no dialog appears.
        specialOfferManager.getErrorMessage(offer, error)?.let { message ->
            DialogUtils.showDialog(this, message) { addOkButton { } }
        }
    }

    private fun handlePromoResult(offer: SpecialOffer, isValid: Boolean, error: Throwable?) {
        when {
            // A no-internet error is checked first, so it shows the loading error even when
            // isValid is false.
            error is NoInternetException -> {
                DialogUtils.showDialog(this, R.string.error_loading) { addOkButton { } }
            }

            !isValid -> {
                DialogUtils.showDialog(
                    this,
                    R.string.error_special_offer_promo_expired
                ) { addOkButton { } }
            }

            else -> {
                // The offer is marked and added to the basket before the free-item choice is
                // offered.
                offer.offerPromoWork = true
                basket.addOffer(offer)

                // The confirmation dialog is shown only when no free-item choice is shown.
                val hasFreeItems = specialOfferManager.showFreeItemChoice(context, offer)

                if (!hasFreeItems) {
                    DialogUtils.showDialog(this, R.string.special_offer_promo_code_added) { addOkButton { } }
                }

                // Notifying the basket makes the listener run refreshState, which reapplies offers
                // with the new one.
                basket.notifyChanged()
            }
        }
    }

    override fun getTitleRes(context: Context): Int = R.string.title_basket

    private fun applyPromoCode(promoCode: String, loading: LoadingView) {
        // An empty code is ignored without showing the loading view.
        if (promoCode.isEmpty()) return

        // A code already in the basket is rejected before any offers are loaded.
        if (basket.hasPromoCode(promoCode)) {
            DialogUtils.showDialog(
                this,
                R.string.error_special_offer_promo_code_added
            ) { addOkButton { } }
            return
        }
        // From here every branch must hide the loading view: the error branches below do it here,
        // and the checker does it on its path.
        loading.show()
        // Offers are filtered with isCart set to false, and the entered code is compared with each
        // offer's promo code exactly.
        specialOfferManager.filterOffers(getBonuses(), isPickup(), isCart = false) { offers ->
            offers.find { promoCode == it.promoCode }?.let { offer ->
                val error = specialOfferManager.validateOffer(offer, isPickup(), getBonuses())
                // A null result from validateOffer means the offer passed local checks and goes on
                // to the checker.
                if (error == null) {
                    // the checker receives the loading view and takes care of hiding it
                    specialOfferChecker.checkOffer(offer, loading) { isValid, error ->
                        handlePromoResult(offer, isValid, error)
                    }
                } else {
                    showPromoError(offer, error)
                    loading.hide()
                }
            } ?: run {
                // No offer with this code was found, so loading is hidden and a not-found dialog
                // is shown.
                loading.hide()
                DialogUtils.showDialog(
                    context,
                    R.string.error_special_offer_promo_not_found
                ) { addOkButton { } }
            }
        }
    }

    /**
     * Обработчик событий в корзине
     * Обрабатывает:
     * - Увеличение количества товара
     * - Уменьшение количества товара и удаление из корзины
     * - Применение промокодов
     */
    private inner class CartListener : BasketAdapter.ItemListener {
        /**
         * Each tap tracks an add event and then increases the item in the basket.
         */
        override fun onItemIncreased(cartItem: CartItem) {
            FoodItemEvents.trackAddItemFromBasket()
            basket.increaseItem(cartItem)
        }

        override fun onItemDecreased(cartItem: CartItem) {
            FoodItemEvents.trackRemoveItemFromBasket()
            basket.decreaseItem(cartItem)
            // Once a decrease brings the count to zero, the item is removed from the basket as
            // well.
            if (cartItem.count == 0) basket.removeItem(cartItem)
        }

        override fun onPromoCode(promoCode: String, loading: LoadingView) {
            // Promo codes from the list go through the same flow as applyPromoCode.
            applyPromoCode(promoCode, loading)
        }
    }


    companion object Factory {

        /**
         * Builds the fragment with no arguments.
         */
        fun create(): BasketFragment = BasketFragment()

    }
}
