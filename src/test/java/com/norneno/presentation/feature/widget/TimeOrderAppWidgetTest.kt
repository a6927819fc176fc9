/*
 * Checks the order widget. It first shows its no-order text. After the stub server marks the
 * placed order confirmed and WidgetUpdater refreshes, it must show the status, the order number
 * and a countdown. Location and sign-in come before placeOrder.
 */
package com.norneno.presentation.feature.widget

import android.appwidget.AppWidgetManager
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.findText
import testing.placeOrder
import testing.shownTexts
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class TimeOrderAppWidgetTest : AppTest() {

    @Test
    fun widgetCountsDownTheCurrentOrderOnceTheShopStartsIt() {
        chooseLocation()
        signIn()
        val id = placeOrder()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widget = widgets.getViewFor(widgets.createWidget(TimeOrderAppWidget::class.java, R.layout.widget_time_order))
        // Widget content arrives through server calls, so each state is polled rather than read
        // once.
        waitUntil("no order in work yet") { widget.findText(app.getString(R.string.widget_no_order)) != null }

        server.setOrderStatus(id, "confirmed")
        WidgetUpdater.updateWidgets(app)
        waitUntil("order in work") { widget.findText("Подтверждён") != null }
        val texts = widget.shownTexts()
        assertTrue(texts.any { it.startsWith(app.getString(R.string.history_order_number, id)) })
        // The countdown must match exactly two digits per field, such as 00:45:12. The shown texts
        // go into the failure message.
        assertTrue(texts.toString(), texts.any { Regex("До готовности: \\d\\d:\\d\\d:\\d\\d").matches(it) })
    }
}
