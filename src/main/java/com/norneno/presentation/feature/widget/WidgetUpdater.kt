/*
 * Asks the order widgets to update by sending TimeOrderAppWidget an ACTION_APPWIDGET_UPDATE
 * broadcast with the ids from widgetIds. updateWidgets sends nothing when that array is empty.
 */
package com.norneno.presentation.feature.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * Просит виджеты заказа на рабочем столе загрузить заказ заново
 */
object WidgetUpdater {

    fun updateWidgets(context: Context) {
        if (TimeOrderAppWidget.widgetIds(context).isNotEmpty()) {
            context.sendBroadcast(createUpdateIntent(context))
        }
    }

    /**
     * The intent names the widget class directly, so only its receiver gets the broadcast.
     */
    fun createUpdateIntent(context: Context): Intent =
        Intent(context, TimeOrderAppWidget::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, TimeOrderAppWidget.widgetIds(context))
}
