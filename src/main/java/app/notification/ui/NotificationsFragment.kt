/*
 * Screen that lists the user's notifications with swipe-to-refresh, paging and an empty-state
 * image. The first page comes from loadNotifications, which replaces the adapter items and the
 * cached notifications list. Further pages come from loadMoreNotifications, which the adapter's
 * load-more listener triggers and which appends items. The views are bound in onViewCreated, which
 * must run before onStart, showProgress or hideProgress touch them. When the first page fails with
 * no connection or comes back empty, updateListVisibility swaps the list for the empty image.
 */
package app.notification.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.tracking.NotificationEvents
import app.network.response.NotificationsResponse
import app.ui.base.BaseCallbackFragment
import menu.selection.MenuItemSelector
import app.notification.adapter.NotificationAdapter
import app.ui.util.ViewUtils
import app.ui.util.getDefaultColor
import app.ui.util.isEmpty
import app.ui.util.isNotEmpty
import app.ui.util.isNullOrEmpty
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.Notification
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.request2.NotificationsRequest
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.layoutManager.FSStaggeredGridLayoutManager

class NotificationsFragment : BaseCallbackFragment(), LoadingView {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressView: LoadingView
    private lateinit var emptyImage: ImageView

    private var layoutManager: FSStaggeredGridLayoutManager? = null
    /**
     * Last non-empty first page; onStart reuses it when the fragment outlives its view, so no new
     * request is made.
     */
    private var notifications: List<Notification>? = null

    private val adapter: NotificationAdapter by lazy { NotificationAdapter() }

    /**
     * Set by each loadNotifications call: the first load passes true and shows the full progress
     * view, while a swipe refresh passes false so only the swipe spinner shows.
     */
    private var progressVisible: Boolean = true

    override fun getTitleRes(context: Context): Int {
        return R.string.title_notifications
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun showProgress() {
        if (progressVisible) {
            progressView.showProgress()
        }
    }

    override fun hideProgress() {
        // The swipe spinner is stopped here as well, because a refresh request reports completion
        // through this same LoadingView.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false)
        }
        progressView.hideProgress()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Null until onViewCreated builds the manager, so a configuration change before that skips
        // the span update.
        if (layoutManager != null) {
            layoutManager!!.updateSpanCount()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onStart() {
        super.onStart()

        // No saved list: load the first page with the progress view, cache allowed and no force
        // refresh. Saved list but empty adapter: refill the adapter from memory and hide the empty
        // image.
        if (isNullOrEmpty(notifications)) {
            loadNotifications(true, true, false)
        } else if (isEmpty(adapter)) {
            adapter.setItems(notifications)
            ViewUtils.hide(emptyImage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        refreshLayout.setColorSchemeColors(getDefaultColor(context))

        layoutManager = FSStaggeredGridLayoutManager(context, 1)
        // The list is looked up here, not in bindViews, so it exists before the layout manager and
        // adapter are attached.
        recyclerView = view.findViewById(R.id.list_notification)
        recyclerView.setLayoutManager(layoutManager)

        refreshLayout.setOnRefreshListener({
            NotificationEvents.trackNotificationListUpdate()
            // A pull-to-refresh skips the full progress view, passes false for useCache, and sets
            // the force-refresh flag.
            loadNotifications(false, false, true)
        })

        adapter.setLoadMoreListener({ notification ->
            if (notification != null) {
                // The adapter passes in a notification, and its id becomes the cursor for the next
                // page; a null notification starts no request.
                loadMoreNotifications(notification)
            }
        })

        recyclerView.setAdapter(adapter)
        emptyImage.setOnClickListener(View.OnClickListener {
            // Tapping the empty image switches the menu to MENU, but only when checkOldLocations
            // finds a selector.
            val holder: MenuItemSelector? = checkOldLocations()
            if (holder != null) {
                holder.setCurrentItem(MenuTypeItem.MENU)
            }
        })
    }

    private fun bindViews(view: View) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_notification)
        emptyImage = view.findViewById(R.id.empty_image_notification)
        progressView = view.findViewById<View>(R.id.progress_view_notification) as LoadingView
    }

    private fun loadNotifications(progressVisible: Boolean, useCache: Boolean, isRefresh: Boolean) {
        this.progressVisible = progressVisible
        val pageSize: Int = adapter.pageSize

        // Paging stays off until this first page succeeds, so no load-more request can run
        // alongside the reload.
        adapter.setLoadingEnabled(false)
        // A null cursor asks for the first page.
        val notificationsRequest = NotificationsRequest(context, null, pageSize)
        val notificationsCommand: Request<NotificationsResponse> = AsyncCommand(hostActivity)
        notificationsCommand.setForceRefresh(isRefresh)
        notificationsCommand.setProgressView(this)
        notificationsCommand.onStart {
            ViewUtils.show(recyclerView)
            ViewUtils.hide(emptyImage)
        }
        // Only NoInternetException changes the UI, by hiding the refresh layout and showing the
        // empty image; any other error leaves the views as they are.
        notificationsCommand.onError { error ->
            if (error is NoInternetException) {
                ViewUtils.hide(refreshLayout)
                updateListVisibility()
            }
        }
        notificationsCommand.onSuccess { response ->
            adapter.setLoadingEnabled(true)
            val notificationList: List<Notification>? =
                response.notifications
            // The refresh layout stays visible only while there are items. For example, an empty
            // or null list hides it and shows the empty image, and the stored notifications keep
            // their previous value.
            ViewUtils.setVisible(refreshLayout, isNotEmpty(notificationList))
            if (isNotEmpty(notificationList)) {
                notifications = notificationList
                adapter.setItems(notificationList)
            } else {
                updateListVisibility()
            }
        }
        controller.execute(notificationsRequest, notificationsCommand, useCache)
    }

    private fun loadMoreNotifications(notification: Notification) {
        val pageSize: Int = adapter.pageSize

        // The notification's id serves as the cursor, so the next page follows it. No progress
        // view is set, so paging shows no progress.
        val notificationsRequest = NotificationsRequest(context, notification.id, pageSize)
        val notificationsCommand: Request<NotificationsResponse> = AsyncCommand(
            hostActivity
        )
        notificationsCommand.onError { error ->
            if (error is NoInternetException) {
                // On a lost connection during paging, a dialog with only an OK button appears, and
                // the items already loaded stay on screen.
                context.showDialog(
                    getString(R.string.error_loading),
                    buttons = ErrorDialogHandler
                )
            }
        }
        notificationsCommand.onSuccess { response ->
            adapter.addItems(
                response.notifications
            )
        }
        controller.execute(notificationsRequest, notificationsCommand)
    }

    private fun updateListVisibility() {
        // Swaps the list for the empty image. Both the error path and the empty-result path use
        // it.
        ViewUtils.hide(recyclerView)
        ViewUtils.show(emptyImage)
    }

    companion object {
        fun createFragment(): NotificationsFragment {
            return NotificationsFragment()
        }
    }
}
