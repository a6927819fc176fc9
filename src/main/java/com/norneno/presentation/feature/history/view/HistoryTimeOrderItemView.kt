/*
 * bind shows the base row, then starts a countdown in the inherited timer text. Each tick writes
 * the remaining time, and the finish handler calls updateItem with the row's position. Detaching
 * from the window cancels the countdown.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.util.AttributeSet
import app.history.images.DurationFormatter
import app.ui.util.setVisible
import com.norneno.data.dto.history.Order
import order.countdown.OrderCountdownTimer
import kotlin.reflect.KFunction1

/**
 * Заказ в работе: к строке истории добавлен обратный отсчёт до готовности
 */
class HistoryTimeOrderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HistoryOrderItemView(context, attrs) {

    private var countdown: OrderCountdownTimer? = null

    /** [updateItem] с [position] обновляет строку, когда отсчёт закончился */
    fun bind(order: Order, onClick: () -> Unit, updateItem: KFunction1<Int, Unit>, position: Int) {
        bind(order, onClick)
        // A reused row has its old countdown stopped before a new one replaces it, so two timers
        // never write the same text.
        countdown?.cancel()
        timer.setVisible(true)
        // Sets the remaining time at once, so the text is not blank before the first tick.
        timer.text = DurationFormatter.formatMillis(OrderCountdownTimer.calculateMillisLeft(order))
        countdown = OrderCountdownTimer(order).apply {
            setOnTickListener { time, _ -> timer.text = time }
            setOnFinishListener { updateItem(position) }
            start()
        }
    }

    /**
     * Stops ticks and the finish callback once the row leaves the window.
     */
    override fun onDetachedFromWindow() {
        countdown?.cancel()
        countdown = null
        super.onDetachedFromWindow()
    }
}
