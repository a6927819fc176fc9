/*
 * Home-screen widget that shows the status of the client's latest order and, while a countdown
 * runs, the time left. onUpdate injects the session controller, shows the progress view and loads
 * one order. showOrder then redraws every widget of this provider through update and may start an
 * OrderCountdownTimer. The timer redraws on each tick and asks WidgetUpdater for a fresh update
 * when it ends. The timer is held in a companion field shared by all provider objects, and
 * showOrder and onDisabled cancel the previous timer before going on. Each redraw builds new
 * RemoteViews in createViews, so the click targets are set again every time.
 */
package com.norneno.presentation.feature.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.history.images.DurationFormatter
import app.network.response.OrdersResponse
import app.prefs.UserPrefs
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.Globals
import com.norneno.domain.enummaps.OrderStatusHelper
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.OrderRequest
import com.norneno.domain.session.SessionController
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.presentation.feature.locations.activity.LocationActivity
import order.countdown.OrderCountdownTimer
import javax.inject.Inject

/**
 * Виджет рабочего стола: статус последнего заказа и время до его готовности
 */
class TimeOrderAppWidget : AppWidgetProvider() {

    @Inject
    lateinit var sessionController: SessionController

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val appContext = context.applicationContext
        (appContext as Globals).getAppComponent().inject(this)
        // Only the ids given here get the progress view; the later update redraws every id of this
        // provider.
        appWidgetManager.updateAppWidget(appWidgetIds, createViews(appContext).apply {
            setViewVisibility(R.id.widget_time_order_progress, View.VISIBLE)
        })
        loadOrder(appContext)
    }

    override fun onDisabled(context: Context) {
        // Removing the last widget cancels the timer, so it stops pushing updates.
        stopCountdown()
        super.onDisabled(context)
    }

    /** Последний заказ клиента; без входа показывать нечего */
    private fun loadOrder(context: Context) {
        // Without a session, the widget shows the empty state at once and sends no request.
        if (!UserPrefs.hasSessionId()) {
            showOrder(context, null)
            return
        }
        val request = Request<OrdersResponse>()
        // Only one order is requested, and the first one returned is shown; an empty or missing
        // list and any error both show the empty state.
        request.onSuccess { showOrder(context, it.orders?.firstOrNull()) }
        request.onError { showOrder(context, null) }
        sessionController.execute(OrderRequest(context, limit = 1), request, false)
    }

    companion object {
        /**
         * Shared by every widget instance; at most one timer is kept, since showOrder cancels the
         * old one before starting another.
         */
        private var countdown: OrderCountdownTimer? = null

        /** Заказ ещё в работе: не новый, не отменён и не выполнен */
        private fun isCurrent(order: Order?) =
            order != null && order.status !in listOf("", "not_processed", "canceled", "done")

        /**
         * An order with an empty, not_processed, canceled or done status counts as no current
         * order and shows the empty state.
         */
        private fun showOrder(context: Context, order: Order?) {
            stopCountdown()
            val current = if (isCurrent(order)) order else null
            val millisLeft = current?.let { OrderCountdownTimer.calculateMillisLeft(it) } ?: 0L
            // The countdown runs only when the status allows it and at least one second is left;
            // with 999 ms left the order is shown without a timer.
            val running = current != null && OrderStatusHelper.isCountdownRunning(current) && millisLeft >= 1000L
            update(context, current, if (running) DurationFormatter.formatMillis(millisLeft) else null)
            if (running && current != null) startCountdown(context, current)
        }

        /** Виджет целиком: заказ в работе или «нет заказов»; [timer] — оставшееся время, если идёт отсчёт */
        private fun update(context: Context, order: Order?, timer: String?) {
            val views = createViews(context)
            views.setViewVisibility(R.id.widget_time_order_progress, View.GONE)
            // The empty view and the content container are shown one at a time, depending on
            // whether there is an order.
            views.setViewVisibility(R.id.widget_time_order_empty, if (order == null) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.widget_time_order_content_container, if (order == null) View.GONE else View.VISIBLE)
            if (order != null) {
                views.setTextViewText(R.id.widget_time_order_status, OrderStatusHelper.getStatusText(order.status))
                views.setTextColor(R.id.widget_time_order_status, OrderStatusHelper.getStatusColor(context, order.status))
                // The order number falls back to the id, and the date is appended after a comma
                // only when present.
                views.setTextViewText(R.id.widget_time_order_date,
                    context.getString(R.string.history_order_number, order.number ?: order.id) +
                        (order.date?.let { ", " + LocalizedDateFormat.getDateTimeFormat().format(it) } ?: ""))
                views.setViewVisibility(R.id.widget_time_order_timer, if (timer != null) View.VISIBLE else View.GONE)
                // A null timer hides the timer view and clears its text.
                views.setTextViewText(R.id.widget_time_order_timer, timer?.let { context.getString(R.string.widget_time_left, it) })
            }
            // Pushes to every placed instance of this provider, not only the ids passed to
            // onUpdate.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetIds(context), views)
        }

        /** Отсчёт каждую секунду обновляет таймер; по окончании заказ загружается заново */
        private fun startCountdown(context: Context, order: Order) {
            countdown = OrderCountdownTimer(order).apply {
                // Each tick redraws the whole widget with the same order and the new time text.
                setOnTickListener { time, _ -> update(context, order, time) }
                // At the end nothing is redrawn here; WidgetUpdater is asked to update the widgets
                // again.
                setOnFinishListener { WidgetUpdater.updateWidgets(context) }
                start()
            }
        }

        private fun stopCountdown() {
            countdown?.cancel()
            countdown = null
        }

        private fun createViews(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_time_order)
            // Tapping the widget opens LocationActivity with ORDER_HISTORY as the menu item;
            // NEW_TASK is added because the launch does not come from an activity.
            val open = Intent(context, LocationActivity::class.java)
                .putExtra("EXTRA_TYPE_ITEM", MenuTypeItem.ORDER_HISTORY.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            views.setOnClickPendingIntent(R.id.widget_time_order_container,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
            // The refresh button sends WidgetUpdater's update broadcast. Request code 0 with
            // FLAG_UPDATE_CURRENT makes each redraw reuse and refresh the same pending intents.
            views.setOnClickPendingIntent(R.id.widget_time_order_refresh,
                PendingIntent.getBroadcast(context, 0, WidgetUpdater.createUpdateIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
            return views
        }

        /**
         * Ids of all placed widgets of this provider.
         */
        fun widgetIds(context: Context): IntArray = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, TimeOrderAppWidget::class.java))
    }
}
