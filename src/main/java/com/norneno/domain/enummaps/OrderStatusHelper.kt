/*
 * Turns the raw status strings of orders into display text, colors and OrderStatus values. It also
 * decides whether an order can still be cancelled or has a running countdown. The text map and the
 * enum map list the same twelve codes, and both fall back to the not-processed entry, so an
 * unknown code is shown and treated as unprocessed. The cancellation and countdown checks treat
 * the same three codes as finished.
 */
package com.norneno.domain.enummaps

import android.content.Context
import app.prefs.SettingsPrefs
import app.ui.util.getColorSafe
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderStatus
import order.countdown.OrderCountdownTimer

object OrderStatusHelper {

    /**
     * Null or empty input gives an empty string rather than the fallback text. Any other unknown
     * code, such as "pending", gets the not-processed string, while "assembly" gets its own
     * resource.
     */
    fun getStatusText(status: String?): String {
        if (status.isNullOrEmpty()) return ""
        val resId = when (status) {
            "not_processed" -> R.string.order_status_not
            "confirmed" -> R.string.order_status_confirmed
            "cooked" -> R.string.order_status_cooked
            "wait_to_kitchen" -> R.string.order_status_wait_to_kitchen
            "in_kitchen" -> R.string.order_status_in_kitchen
            "wait_remade" -> R.string.order_status_wait_remade
            "in_transit" -> R.string.order_status_in_transit
            "ready_to_transit" -> R.string.order_status_ready_to_transit
            "assembly" -> R.string.order_status_assembly
            "canceled" -> R.string.order_status_canceled
            "done" -> R.string.order_status_done
            "part_refund" -> R.string.order_status_part_refund
            else -> R.string.order_status_not
        }
        return resId.getStringResource()
    }

    /**
     * Cancelling needs the countdown setting on, a non-empty status outside the three finished
     * codes, and at least one full second left on the order's countdown. For example, 999 ms left
     * returns false.
     */
    fun canCancel(order: Order): Boolean {
        if (!SettingsPrefs.isOrderCountdownEnabled) return false
        if (order.status.isEmpty()) return false
        if (order.status in listOf("not_processed", "canceled", "done")) return false
        return OrderCountdownTimer.calculateMillisLeft(order) >= 1000L
    }

    /**
     * True only when both countdown inputs are present and the status is not one of the three
     * finished codes. The time left is not checked here.
     */
    fun isCountdownRunning(order: Order): Boolean {
        val hasMinutes = order.minutesToDone != null
        val hasTimestamp = order.timestampCountdown != null
        val notFinished = !order.status.isFinalStatus()
        return hasMinutes && hasTimestamp && notFinished
    }

    /**
     * Works on a nullable receiver. Null is not in the list, so a null status counts as not
     * finished.
     */
    private fun String?.isFinalStatus(): Boolean {
        return this in listOf("not_processed", "canceled", "done")
    }

    /**
     * Only canceled and not-processed (or missing) statuses get their own colors. Every other
     * code, unknown ones included, gets the green color.
     */
    fun getStatusColor(context: Context, status: String?): Int {
        if (status.isNullOrEmpty()) return context.getColorSafe(R.color.grey_silver)
        return when (status) {
            "not_processed" -> context.getColorSafe(R.color.grey_silver)
            "canceled" -> context.getColorSafe(R.color.pinkish_red)
            else -> context.getColorSafe(R.color.pea_green)
        }
    }

    /**
     * Unknown codes map to STATUS_NOT, which matches the text fallback in getStatusText, so the
     * label and the enum agree.
     */
    fun getOrderStatus(order: Order): OrderStatus {
        return when (order.status) {
            "not_processed" -> OrderStatus.STATUS_NOT
            "confirmed" -> OrderStatus.STATUS_CONFIRMED
            "cooked" -> OrderStatus.STATUS_IN_COOKED
            "wait_to_kitchen" -> OrderStatus.STATUS_WAIT_TO_KITCHEN
            "in_kitchen" -> OrderStatus.STATUS_IN_KITCHEN
            "wait_remade" -> OrderStatus.STATUS_IN_WAIT_REMADE
            "in_transit" -> OrderStatus.STATUS_IN_TRANSIT
            "ready_to_transit" -> OrderStatus.STATUS_IN_READY_TO_TRANSIT
            "assembly" -> OrderStatus.STATUS_IN_ASSEMBLY
            "canceled" -> OrderStatus.STATUS_CANCELED
            "done" -> OrderStatus.STATUS_IN_DONE
            "part_refund" -> OrderStatus.STATUS_PART_REFUND
            else -> OrderStatus.STATUS_NOT
        }
    }

}
