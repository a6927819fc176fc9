/*
 * Shows the user's past orders in a pull-to-refresh list: it loads the first page when the view is
 * created and more pages when the adapter asks for them. loadOrders fetches the first page through
 * an AsyncCommand run by controller. On success it fills both the adapter and OrderCache, while an
 * empty list swaps the list for a clickable empty-state image. loadOrderItems appends further
 * pages, requested with the id of an order the adapter passes in. Tapping an order opens a details
 * screen with request code 128, and that screen's result can switch the host's current menu item.
 */
package app.history.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.tracking.EmptyScreenEvents
import analytics.tracking.OrderEvents
import app.network.response.OrdersResponse
import app.prefs.SettingsPrefs
import app.dialog.addCancelButton
import app.ui.base.BaseCallbackFragment
import app.history.adapter.HistoryOrderAdapter
import app.history.images.OrderCache
import app.ui.util.createEmptyOrderDrawable
import app.ui.util.getDefaultColor
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request2.OrderRequest
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.layoutManager.FSStaggeredGridLayoutManager
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.widget.WidgetUpdater

class OrderHistoryFragment : BaseCallbackFragment(), LoadingView {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyImage: ImageView
    private lateinit var progressView: View

    private var layoutManager: FSStaggeredGridLayoutManager? = null

    private val adapter: HistoryOrderAdapter by lazy { HistoryOrderAdapter() }
    /**
     * Decides whether showLoading shows the full-screen progress view. loadOrders sets it, and
     * refreshOrders passes false by default, so a pull-to-refresh shows only the swipe spinner.
     */
    private var isInitialLoad = true

    private fun showEmptyState() {
        hide(recyclerView)
        show(emptyImage)
    }

    override fun showLoading() {
        if (isInitialLoad) show(progressView)
    }

    override fun finishLoading() {
        // Both indicators are cleared whichever one was shown, so the same callback ends an
        // initial load and a swipe refresh.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        hide(progressView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_history, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached orders go away with the view, so a recreated view starts from an empty cache
        // before loadOrders refills it.
        OrderCache.instance.clearOrders()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        swipeRefreshLayout.setColorSchemeColors(context.getDefaultColor())

        // Starts with a span count of 1; onConfigurationChanged later asks the manager to update
        // it.
        layoutManager = FSStaggeredGridLayoutManager(context, 1)
        recyclerView.layoutManager = layoutManager
        swipeRefreshLayout.setOnRefreshListener({ refreshOrders() })
        adapter.listener = this::openOrderDetails
        // The adapter calls loadOrderItems with an order when it wants the next page.
        adapter.setLoadMoreListener(this::loadOrderItems)
        adapter.mapClickListener = {
            // map clicks are ignored here
        }
        recyclerView.adapter = adapter

        emptyImage.setImageDrawable(SettingsPrefs.instance.fieldOfActivity.createEmptyOrderDrawable(context))
        emptyImage.setOnClickListener {
            EmptyScreenEvents.instance.trackGoToMenuFromHistory()
            // checkOldLocations may return null, and then the click only records the analytics
            // event.
            checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU)
        }
        loadOrders()
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getTitleRes(context: Context) = R.string.title_order_history

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 128 is the request code openOrderDetails uses. On RESULT_OK the extra picks the menu
        // item to show, falling back to BASKET when the extra is missing or not a MenuTypeItem.
        // Every other result goes to super.
        if (requestCode == 128 && resultCode == Activity.RESULT_OK) {
            val menuItem = data?.getSerializableExtra("EXTRA_MENU_ITEM") as? MenuTypeItem
                ?: MenuTypeItem.BASKET
            checkOldLocations()?.setCurrentItem(menuItem)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        layoutManager?.updateSpanCount()
    }


    private fun bindViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.history_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.history_order_list)
        emptyImage = view.findViewById(R.id.empty_image_history)
        progressView = view.findViewById(R.id.progress_view)
    }

    private fun openOrderDetails(order: Order) {
        HistoryOrderDetailsActivity.start(
            fragment = this,
            data = order.id,
            requestCode = 128
        )
    }

    private fun loadOrderItems(order: Order?) {
        // A null order sends no request.
        order?.let {
            val request = OrderRequest(hostActivity, it.id, adapter.pageSize)
            val command = AsyncCommand<OrdersResponse>(hostActivity).apply {
                onError {
                    // Only NoInternetException shows a dialog. Other errors are ignored, and the
                    // items already shown stay.
                    if (it is NoInternetException) context.showDialog(getString(R.string.error_loading)) {
                        it.addCancelButton { }
                    }
                }
                onSuccess {
                    OrderCache.instance.addOrders(it.orders)
                    // A later page is appended with addItems instead of replacing the list, and it
                    // is also added to the cache.
                    adapter.addItems(it.orders)
                }
            }
            controller.execute(request, command)
        }
    }

    private fun showErrorMessage(@StringRes errorRes: Int) {
        context.showDialog(errorRes) {
            it.addCancelButton { }
        }
        // The list is hidden too, so a failed first load leaves only the empty-state image.
        showEmptyState()
    }

    fun refreshOrders(initialLoad: Boolean = false) {
        OrderEvents.instance.trackHistoryUpdate()
        // The cache is cleared first so old orders are not kept beside the reloaded first page.
        OrderCache.instance.clearOrders()
        loadOrders(initialLoad)
        // Runs right after loadOrders hands the request to controller, not from its success
        // callback.
        WidgetUpdater.updateWidgets(context)
    }

    private fun loadOrders(initialLoad: Boolean = true) {
        isInitialLoad = initialLoad
        // Paging is off while the first page loads and is turned back on only in onSuccess, so a
        // failed load leaves paging off until the next refresh.
        adapter.setLoadingEnabled(false)
        val request = OrderRequest(context, null, adapter.pageSize)
        val command = AsyncCommand<OrdersResponse>(hostActivity).apply {
            // Passes this fragment as the LoadingView, so the command's progress callbacks reach
            // showLoading and finishLoading.
            setProgressView(this@OrderHistoryFragment)
            onStart {
                // Each start shows the list again, undoing any earlier empty state.
                show(recyclerView)
                hide(emptyImage)
            }
            onError {
                if (it is NoInternetException) showErrorMessage(R.string.error_loading_history)
            }
            onSuccess {
                adapter.setLoadingEnabled(true)
                val orders = it.orders
                // only an empty list shows the empty state; a missing one is passed on
                if (orders?.isEmpty() != true) {
                    OrderCache.instance.addOrders(orders)
                    adapter.setItems(orders)
                } else {
                    showEmptyState()
                    adapter.clearItems()
                }
            }
        }
        controller.execute(request, command)
    }

    companion object {
        fun newInstance(): OrderHistoryFragment {
            return OrderHistoryFragment()
        }
    }
}
