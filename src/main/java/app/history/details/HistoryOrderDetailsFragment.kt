/*
 * Displays one past order, found by the id in the fragment arguments, and lets the user repeat it
 * into the basket. onCreate builds a PreOrderChecker from the stored location and regional
 * settings, or restarts the application if any of them is missing. onViewCreated finds the order
 * in OrderCache, adds images from the cached menu, shows the order and wires up the repeat button.
 * Repeating checks the shop status first. It then takes the menu from the cache or fetches it,
 * converts the order's cart against that menu and replaces the basket contents. A dialog follows
 * whose buttons close the activity with a result naming the menu or the basket.
 */
package app.history.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import analytics.tracking.OrderEvents
import app.network.response.MenuResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.core.ui.base.activity.BaseActivity
import app.dialog.addButton
import app.dialog.addCancelButton
import app.ui.base.BaseFragment
import app.history.images.OrderCache
import app.history.images.OrderImageAssigner
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.menu.CartOrderConverter
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.presentation.feature.history.view.OrderDetailsView
import javax.inject.Inject

class HistoryOrderDetailsFragment : BaseFragment() {

    companion object {
        val tag: String = HistoryOrderDetailsFragment::class.java.canonicalName!!

        /**
         * The id is stored under "EXTRA_ORDER", the same key onViewCreated reads. A null id is
         * stored as is, and the cache lookup then receives null.
         */
        fun newInstance(orderId: String?): HistoryOrderDetailsFragment {
            val fragment = HistoryOrderDetailsFragment()

            val arguments = Bundle()
            arguments.putString("EXTRA_ORDER", orderId)
            fragment.setArguments(arguments)
            return fragment
        }
    }

    @Inject
    lateinit var getFoodItemsCommand: BranchDataRequest

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    /**
     * Stays null when onCreate found missing settings, so repeatOrder then reports the shop as
     * closed.
     */
    private var shopStatus: PreOrderChecker? = null
    private var regionalSettings: RegionalSettings? = null
    private lateinit var detailsView: OrderDetailsView

    private fun repeatOrder(order: Order) {
        // A missing checker is treated the same as a shop that does not accept orders: an error is
        // shown and nothing is loaded.
        if (shopStatus !=null && shopStatus!!.acceptsOrders()) loadFoodItems(order)
        else detailsView.showErrorMessage(R.string.error_shop_closed)
    }

    private fun showOrder(order: Order) {
        detailsView.showOrder(order)

        // The click lambda captures this order, so each press repeats the order that was shown.
        detailsView.setRepeatClick({
            OrderEvents.trackRepeatOrderClick()
            repeatOrder(order)
        })
    }

    private fun loadFoodItems(order: Order) {
        // A cached menu skips the network request and converts the order right away.
        val cachedMenu: MenuResponse? = foodItemsCache.menu
        if (cachedMenu != null) {
            addToBasket(order, cachedMenu)
        }
        else {
            val request: Request<MenuResponse> = AsyncCommand(hostActivity)
            // The details view shows progress while the menu loads, and only the success callback
            // continues to addToBasket.
            request.setProgressView(detailsView)
            request.onSuccess({responseData -> addToBasket(order, responseData) })
            controller.execute(getFoodItemsCommand, request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val city = LocationPreferences.city
        val district = LocationPreferences.district
        regionalSettings = SettingsPrefs.regionalSettings
        val info = LocationPreferences.deliveryInfo

        // If any one of the four values is absent, the application restarts and shopStatus stays
        // null.
        if (regionalSettings == null || city == null || district == null || info == null) {
            restartApplication()
        }
        else {
            val checker = DeliveryChecker(city, district, info)
            shopStatus = PreOrderChecker(checker)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout root must be an OrderDetailsView, otherwise this cast throws.
        detailsView = view as OrderDetailsView

        val toolbar = view.findViewById<Toolbar>(R.id.history_details_toolbar)
        toolbar.setNavigationOnClickListener({ activity?.finish() })

        val orderId = arguments?.getString("EXTRA_ORDER")
        val order = OrderCache.findOrderById(orderId)

        // An id with no cached order closes the screen without showing anything.
        if (order == null) {
            activity?.finish()
            return
        }

        // This menu may be null. attachImages then returns the order unchanged, so items keep no
        // image.
        val menu = foodItemsCache.menu

        OrderImageAssigner.attachImages(menu, order)

        showOrder(order)
    }

    private fun addToBasket(detailOrder: Order, menu: MenuResponse) {
        val converted = CartOrderConverter.convertOrder(detailOrder.cartOrder, menu)
        // An empty conversion shows an error and leaves the current basket untouched.
        if (converted.isEmpty()) {
            detailsView.showErrorMessage(R.string.error_incorrect_basket)
        }
        else {
            // Every special offer is unchecked before the basket is replaced.
            menu.specialOffers?.forEach { offer -> offer.offerChecked = false }

            // Clearing first makes the repeated order replace the basket instead of being added to
            // it.
            basket.clear()

            for (food in converted) {
                basket.addItem(food)
            }

            context.showDialog(R.string.basket_order_added_to) { dialog ->
                dialog.addButton(R.string.general_go_to_menu) {
                    // Both buttons close with a result that holds a MenuTypeItem under
                    // "EXTRA_MENU_ITEM". MENU opens the menu and BASKET opens checkout.
                    val loadIntent = Intent().putExtra("EXTRA_MENU_ITEM", MenuTypeItem.MENU)
                    (activity as BaseActivity).closeWithResult(loadIntent)
                }
                dialog.addButton(R.string.general_checkout) {
                    val loadIntent = Intent().putExtra("EXTRA_MENU_ITEM", MenuTypeItem.BASKET)
                    (activity as BaseActivity).closeWithResult(loadIntent)
                }
                // Cancel only closes the dialog. The basket has already been filled at this point.
                dialog.addCancelButton {}
            }
        }
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
