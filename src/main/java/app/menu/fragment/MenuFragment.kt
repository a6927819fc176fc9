/*
 * Shows the food menu by category, loads it through an injected request, and lets the user add,
 * remove and favorite items in the basket. onCreate reads city, district, regional settings and
 * delivery info from preferences and builds the availability and bonus checkers from them; if any
 * is missing it restarts the application, and onViewCreated then skips all view setup. onStart
 * requests the menu on every start, and while that request runs the menuUpdating flag makes each
 * item action show an updating dialog instead of acting. A successful response is saved to the
 * cache, merged with the basket and pushed to the view, and later favorite changes rebuild the
 * categories from that cache. The hide-all toolbar item is visible only while some category is
 * expanded and the search is closed.
 */
package app.menu.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import analytics.tracking.BasketEvents
import analytics.tracking.FoodItemEvents
import app.network.response.MenuResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.base.BaseCallbackFragment
import app.menu.adapter.MenuExpandableAdapter
import menu.selection.MenuStateProvider
import menu.food.MenuFoodFactory
import app.ui.util.DialogUtils
import app.ui.util.DoubleUtils
import app.ui.util.getThemeColor
import app.ui.util.getTintedDrawable
import app.ui.util.getTitleRes
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.settings.isOnlyWork
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.DiscountCalculator
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.menu.CartItemFilter
import com.norneno.domain.menu.MenuBuilder
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandAnimationListener
import com.norneno.presentation.base.view.expandablerecycler.enums.WrapperType
import com.norneno.presentation.feature.menu.view.FoodItemView.FoodItemListener
import com.norneno.presentation.feature.menu.view.MenuViewImpl
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import javax.inject.Inject

/**
 * The location, settings and checker fields are filled once in onCreate; menuView holds a value
 * only between onViewCreated and onDestroyView.
 */
class MenuFragment : BaseCallbackFragment(), MenuStateProvider {
    private var selectedCity: City? = null
    private var selectedDistrict: District? = null
    private var regionalSettings: RegionalSettings? = null
    private var deliveryInfo: DeliveryInfo? = null
    /**
     * These three checkers all wrap the same DeliveryChecker and stay null when onCreate found a
     * preference missing.
     */
    private var orderAvailability: DeliveryChecker? = null
    private var shopStatus: PreOrderChecker? = null
    private var bonusCalculator: BonusCalculator? = null
    /**
     * Set in onCreateOptionsMenu; until then updateHideAllItem can only log instead of changing
     * visibility.
     */
    private var hideAllItem: MenuItem? = null

    @Inject
    lateinit var getFoodItemsCommand: BranchDataRequest

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    @Inject
    lateinit var favoriteRepository: FavoritesStore

    private var menuView: MenuViewImpl? = null
    private lateinit var adapterListener: AdapterListener
    private lateinit var menuAdapter: MenuExpandableAdapter
    private var adapterCallback: ExpandAnimationListener? = null
    /**
     * Set by showErrorMessage and never cleared in this class, so at most one of its messages
     * appears per fragment instance.
     */
    private var errorShown: Boolean = false
    /**
     * True from the start of requestFoodItems until its success or error callback runs.
     */
    private var menuUpdating: Boolean = false
    /**
     * These lists outlive the view, so a recreated view is shown the last loaded data in
     * onViewCreated before the new request finishes.
     */
    private val categories = ArrayList<CategoryFood>()
    private val labels = ArrayList<Label>()
    private val cartItemFilter = CartItemFilter()

    /**
     * Does nothing when the shop is open today. Otherwise, with pickup open and pre-order enabled
     * it shows the pickup pre-order message; with no pickup but pre-order it shows the plain
     * pre-order message; with pickup but no pre-order it shows the delivery-closed message.
     */
    private fun checkPreOrderAvailability() {
        val isOpen = orderAvailability?.isOpenOnDay() ?: false
        val canUsePickup = orderAvailability?.hasOpenPickup() ?: false

        if (!isOpen) {
            // Pre-order counts as enabled only when its settings are enabled and isOnlyWork is
            // false.
            val isPreOrderEnabled = regionalSettings?.preOrderSettings.isEnable() &&
                    !regionalSettings?.preOrderSettings.isOnlyWork()
            when {
                canUsePickup && isPreOrderEnabled -> {
                    showErrorMessage(R.string.dialog_close_and_enable_pre_order_pickup)
                }
                !canUsePickup && isPreOrderEnabled -> {
                    showErrorMessage(R.string.dialog_close_and_enable_pre_order)
                }
                canUsePickup && !isPreOrderEnabled -> {
                    showErrorMessage(R.string.error_shop_delivery_closed)
                }
                else -> {
                    DialogUtils.showDialog(context,
                            R.string.error_shop_closed,
                            dismissAction = {})
                }
            }
        }
    }

    /**
     * Returns true after showing the dialog while a menu request is in flight, and callers then
     * drop the user's action.
     */
    private fun blockIfUpdating(): Boolean {
        if (menuUpdating) {
            DialogUtils.showDialog(this, R.string.general_menu_updating, dismissAction = {})
            return true
        }
        return false
    }

    /**
     * Returns true or null rather than false so callers can chain ?.let. With shopStatus null,
     * null != false is true, so ordering proceeds.
     */
    private fun checkShopOpen(): Boolean? =
            if (shopStatus?.acceptsOrders() != false) {
                true
            } else {
                DialogUtils.showDialog(context, R.string.error_shop_closed, dismissAction = {})
                null
            }

    /**
     * Used both by the hide-all toolbar action and by isActive.
     */
    private fun resetMenu() {
        menuView?.collapseAll()
        updateHideAllItem(false)
        FoodItemEvents.trackCollapseAll()
    }

    /**
     * Rebuilds categories from the cached response with the current favorite ids; it returns
     * quietly when nothing is cached, and the !! operators throw if the cached foods or categories
     * are null.
     */
    private fun refreshCategoriesFromCache() {
        val menuResponse = foodItemsCache.menu ?: return
        val menu = MenuBuilder().buildMenu(
                menuResponse.foods!!,
                menuResponse.categories!!,
                favoriteRepository.favoriteIds
        )
        // Replaces the contents in place, keeping the same list instance that onViewCreated handed
        // to the view.
        categories.clear()
        categories.addAll(menu.categories)
        menuView?.showCategories(categories, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        favoriteRepository.reload()
        // The adapter is created here, before any view exists, so onCreateOptionsMenu can query
        // its expansion state whenever the menu is built.
        adapterListener = AdapterListener()
        menuAdapter = MenuExpandableAdapter(adapterListener, favoriteRepository, basket)
        selectedCity = LocationPreferences.city
        selectedDistrict = LocationPreferences.district
        regionalSettings = SettingsPrefs.regionalSettings
        deliveryInfo = LocationPreferences.deliveryInfo

        val city = selectedCity
        val district = selectedDistrict
        val settings = regionalSettings
        val info = deliveryInfo
        // All four values are required; otherwise the application restarts and the checkers stay
        // null.
        if (city != null && district != null && settings != null && info != null) {
            val availability = DeliveryChecker(city, district, info)
            bonusCalculator = BonusCalculator(availability, DiscountCalculator())
            orderAvailability = availability
            shopStatus = PreOrderChecker(availability)
        } else {
            restartApplication()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.hide_all_category, menu)
        hideAllItem = menu.findItem(R.id.action_hide_all)

        // Both toolbar icons are tinted with the theme's toolbar icon color.
        val iconColor = getThemeColor(context, R.attr.colorToolbarIcon)
        hideAllItem?.icon = getTintedDrawable(context, R.drawable.ic_categorycut, iconColor)
        // Syncs the hide-all item with the adapter's current expansion state each time the options
        // menu is built.
        updateHideAllItem(menuAdapter.hasExpandedItem())

        menu.findItem(R.id.action_search)?.let { searchItem ->
            searchItem.icon = getTintedDrawable(context, R.drawable.ic_action_search, iconColor)
            // Returning true consumes the click, so the in-view search opens instead of a standard
            // menu action.
            searchItem.setOnMenuItemClickListener {
                menuView?.setSearchVisible(true)
                true
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every menuView?. call is a no-op, and clearing the change listener stops
        // favorite changes from rebuilding categories for a destroyed view.
        adapterCallback = null
        menuView = null
        favoriteRepository.setChangeListener(null)
    }

    /**
     * Only hide-all is handled here; the search item has its own click listener.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.action_hide_all -> {
                    resetMenu()
                    true
                }
                else -> {
                    false
                }
            }

    override fun onStart() {
        super.onStart()
        menuView?.setRefresh(false)

        // Each start reloads the menu with progress shown, while pull-to-refresh below passes
        // false.
        requestFoodItems(true)
        menuView?.bindBasket(basket, bonusCalculator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Leaves the view unbound when onCreate could not build the checkers, since it has already
        // called restartApplication.
        if (orderAvailability == null || shopStatus == null) return

        favoriteRepository.setChangeListener { refreshCategoriesFromCache() }
        menuView = view as MenuViewImpl
        menuView?.setShopStatus(shopStatus!!)
        // Expand and collapse events from the adapter drive the hide-all item's visibility.
        adapterCallback = object : ExpandAnimationListener {
            override fun onExpand() {
                updateHideAllItem(true)
            }

            override fun onCollapse() {
                updateHideAllItem(false)
            }
        }
        menuAdapter.expandCallback = adapterCallback
        menuView?.setAdapter(menuAdapter)

        menuView?.showCategories(categories)
        menuView?.showLabels(labels)
        menuView?.setupAdapter(adapterListener, categories, favoriteRepository, basket)
        menuView?.setOnBasketClick {
            BasketEvents.trackGoToBasketFromMainMenu()
            // checkOldLocations can return null, in which case the basket is not opened.
            checkOldLocations()?.setCurrentItem(MenuTypeItem.BASKET)
        }
        menuView?.setOnRefresh { requestFoodItems(false) }
        // Opening search hides the action bar and the hide-all item; closing restores the bar and
        // shows hide-all again only if something is still expanded.
        menuView?.setOnSearchToggle { isOpen ->
            if (isOpen) {
                updateHideAllItem(false)
                hostActivity.supportActionBar?.hide()
            } else {
                updateHideAllItem(menuAdapter.hasExpandedItem())
                hostActivity.supportActionBar?.show()
            }
        }

        // Runs after all wiring, once per view creation.
        checkPreOrderAvailability()
    }

    override fun getTitleRes(context: Context): Int =
            getTitleRes(SettingsPrefs.fieldOfActivity)

    /**
     * Closes the search first, else collapses expanded categories; returns true when it closed
     * something and false when nothing was open.
     */
    override fun isActive(): Boolean =
        if (menuView?.isSearchOpen == true) {
            menuView?.setSearchVisible(false)
            true
        } else if (menuAdapter.hasExpandedItem()) {
            resetMenu()
            true
        } else {
            false
        }

    /**
     * Adds one unit of the chosen parameter, for example count 1 becomes 2, then saves it to the
     * basket and refreshes that row; foods with required modifiers open the modifiers screen
     * instead.
     */
    private fun addFoodToCart(item: Food?) {
        if (item == null) return
        checkShopOpen()?.let {
            if (item.isRequiredModifiers) {
                openModifiers(item)
            } else {
                FoodItemEvents.trackAddItemFromMenu(
                        DoubleUtils.roundTo(item.chosenParameter.cost)
                )
                item.incParameterCount()
                basket.updateFood(item)
                updateFoodItemView(item)
            }
        }
    }

    private fun openModifiers(item: Food) {
        ModifiersActivity.launch(this, item, 7528)
    }

    /**
     * With a count of 2 the count drops to 1 and the basket is updated. With a count of 0 the
     * chosen parameter is removed from the basket only if it has no modifiers; otherwise nothing
     * happens.
     */
    private fun decrementFood(item: Food?) {
        if (item == null) return
        checkShopOpen()?.let {
            if (item.parameterCount != 0) {
                FoodItemEvents.trackRemoveItemFromMenu()
                item.decParameterCount()
                basket.updateFood(item)
                updateFoodItemView(null)
            } else if (item.chosenParameter.modifiersCount == 0) {
                FoodItemEvents.trackRemoveItemFromMenu()
                basket.removeParameter(item.chosenParameterId)
                updateFoodItemView(item)
            }
        }
    }

    /**
     * Every item action is blocked from here until one of the callbacks below clears menuUpdating.
     */
    private fun requestFoodItems(showProgress: Boolean) {
        menuUpdating = true

        val request: Request<MenuResponse> = AsyncCommand(hostActivity)
        request.setProgressView(menuView)
        request.onError {
            // The no-internet notice appears only when the view already shows content; any other
            // error just clears the flag.
            if (it is NoInternetException && menuView?.hasContent() == true) {
                menuView?.showNoInternet()
            }

            menuUpdating = false
        }
        request.onSuccess {
            applyMenuData(it)
            menuUpdating = false
        }
        // showProgress is forwarded to the controller together with the request.
        controller.execute(getFoodItemsCommand, request, showProgress)
    }

    /**
     * A null argument is ignored, and a missing menu item is reported to CrashReporter as a
     * non-fatal exception instead of throwing.
     */
    private fun updateHideAllItem(enable: Boolean?) {
        if (enable == null) return
        val item = hideAllItem
        if (item == null) {
            val e = IllegalStateException("setVisible $enable hideAllItem == null")
            CrashReporter.logException(e)
        } else {
            item.isVisible = enable
        }
    }

    private fun applyMenuData(menuResponse: MenuResponse) {
        // The cache is saved first so later favorite rebuilds in refreshCategoriesFromCache use
        // this response.
        foodItemsCache.save(menuResponse)
        val menu = MenuFoodFactory.buildMenuFood(menuResponse, basket, favoriteRepository.favoriteIds)
        // The cart filter runs over the new categories and the current basket items before they
        // are stored.
        cartItemFilter.filterCart(menu.categories, basket.items, true)
        categories.clear()
        categories.addAll(menu.categories)
        basket.setMenuData(menuResponse)
        menuView?.refreshMenu()
        labels.clear()
        menuResponse.labels?.let { labels.addAll(it) }
        menuView?.showLabels(labels)
        menuView?.bindBasket(basket, bonusCalculator)
        menuView?.showCategories(categories)
        // Hide-all is shown only when something is expanded and the search is closed.
        val isHide = menuAdapter.hasExpandedItem() && menuView?.isSearchOpen != true
        updateHideAllItem(isHide)
        if (SettingsPrefs.isKey16Enabled) {
            applyFirstItemCounts(menuResponse)
        }
    }

    /**
     * Returns unless the basket is preloaded. Otherwise it expands the first grandparent entry,
     * increments the first two foods and writes them to the basket, opens and closes the search,
     * and refreshes the basket summary.
     */
    private fun applyFirstItemCounts(menuResponse: MenuResponse) {
        if (!basket.isPreloaded) {
            return
        }
        menuAdapter.expand(0, WrapperType.GRANDPARENT)
        // The first two foods are passed on even when missing
        basket.updateFood(menuResponse.foods?.getOrNull(0)?.apply { incParameterCount() })
        basket.updateFood(menuResponse.foods?.getOrNull(1)?.apply { incParameterCount() })
        menuView?.setSearchVisible(true)
        menuView?.setSearchVisible(false)
        updateFoodItemView(null)
    }

    private fun updateFoodItemView(item: Food?) {
        menuView?.bindBasket(basket, bonusCalculator)
        menuView?.refreshFoodItem(item)
    }

    /**
     * Later calls are ignored once one message has been shown.
     */
    private fun showErrorMessage(@StringRes message: Int) {
        if (errorShown) {
            return
        }
        errorShown = true
        DialogUtils.showDialog(context, message, dismissAction = {})
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Each handler first refuses to act while the menu is updating.
     */
    private inner class AdapterListener : FoodItemListener {
        override fun onAdd(foodItem: Food) {
            if (blockIfUpdating()) return
            addFoodToCart(foodItem)
        }

        override fun onDecrement(foodItem: Food) {
            if (blockIfUpdating()) return
            decrementFood(foodItem)
        }

        /**
         * Returns the repository's result, or false when blocked or when the food is null; on
         * success it rebuilds categories from the cache.
         */
        override fun onFavorite(foodItem: Food?): Boolean {
            if (blockIfUpdating()) {
                return false
            }
            if (foodItem != null) {
                val result = favoriteRepository.addFavorite(foodItem.id)
                if (result) {
                    FoodItemEvents.trackAddFavorite(foodItem.chosenParameter.cost)
                    refreshCategoriesFromCache()
                }
                return result
            }
            return false
        }

        override fun onModifiers(foodItem: Food?) {
            if (blockIfUpdating()) {
                return
            }
            if (foodItem == null) return
            openModifiers(foodItem)
        }

        /**
         * Returns false when blocked; otherwise it returns the repository's result and rebuilds
         * categories only on success.
         */
        override fun onUnfavorite(foodId: Int): Boolean {
            if (blockIfUpdating()) {
                return false
            }
            val result = favoriteRepository.removeFavorite(foodId)
            if (result) {
                FoodItemEvents.trackRemoveFavorite()
                refreshCategoriesFromCache()
            }
            return result
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments; everything it needs comes from preferences and
         * injection.
         */
        fun newInstance() = MenuFragment()
    }
}
