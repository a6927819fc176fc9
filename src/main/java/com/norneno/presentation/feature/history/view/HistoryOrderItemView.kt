/*
 * History row for one order. bind fills the header texts, stores the order and wires "show
 * details". The header toggles the address and items block and reports the new state to
 * expandListener. The map button appears only for an in-transit order once a map listener is set.
 * The timer is hidden here and left protected for a subclass.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.history.adapter.HistoryOrderAdapter
import app.history.images.OrderDetailsMapper
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.enummaps.OrderStatusHelper
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.domain.utility.LocalizedDateFormat

/**
 * Заказ в истории: номер, дата, статус и сумма; по нажатию раскрывается адрес и состав
 */
open class HistoryOrderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val date: TextView
    private val status: TextView
    private val cost: TextView
    private val details: View
    private val address: TextView
    private val items: TextView
    private val showDetails: View
    private val map: View
    /**
     * Protected so the countdown subclass can show and update it.
     */
    protected val timer: TextView

    /**
     * Null until bind; map taps before that do nothing.
     */
    private var order: Order? = null
    /**
     * bind does not reset this, so a reused row keeps its last expansion unless the caller sets
     * it.
     */
    private var expanded = false
    private var expandListener: HistoryOrderAdapter.ExpandListener? = null
    private var mapClickListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_history_order, this)
        date = findViewById(R.id.history_item_date)
        status = findViewById(R.id.history_item_status)
        cost = findViewById(R.id.history_item_cost)
        details = findViewById(R.id.history_item_details)
        address = findViewById(R.id.history_item_pickup)
        items = findViewById(R.id.history_item_items)
        showDetails = findViewById(R.id.history_item_show_details)
        map = findViewById(R.id.history_item_location_map)
        timer = findViewById(R.id.history_item_timer)
        timer.setVisible(false)

        // The header toggles with animation, then reports the new value.
        findViewById<View>(R.id.history_item_header).setOnClickListener {
            setExpanded(!expanded, true)
            expandListener?.onExpandChanged(expanded)
        }
        map.setOnClickListener { order?.let { mapClickListener?.invoke(it.id) } }
    }

    fun setExpandListener(listener: HistoryOrderAdapter.ExpandListener) {
        expandListener = listener
    }

    /** Показывает заказ; [onClick] — открыть подробности */
    fun bind(order: Order, onClick: () -> Unit) {
        this.order = order
        // Falls back to the order id when there is no number.
        val number = context.getString(R.string.history_order_number, order.number ?: order.id)
        // Without a date the line holds only the number.
        date.text = order.date?.let { "$number, ${LocalizedDateFormat.getDateTimeFormat().format(it)}" } ?: number
        status.text = OrderStatusHelper.getStatusText(order.status)
        status.setTextColor(OrderStatusHelper.getStatusColor(context, order.status))
        cost.text = CostFormatUtility.getInstance().formatCost(order.sum)
        address.text = OrderDetailsMapper.describeAddress(order)
        // One line per item as "name × count"; a null name leaves only " × count".
        items.text = order.cartOrder.items.joinToString("\n") { "${it.name.orEmpty()} × ${it.count}" }
        showDetails.setOnClickListener { onClick() }
        // Must follow the order assignment, since visibility depends on its status.
        updateMap()
    }

    /** Раскрывает или сворачивает адрес и состав заказа */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        this.expanded = expanded
        details.setVisible(expanded)
        // The fade restarts from zero whenever animate is true, including on collapse, when the
        // block is already hidden.
        if (animate) details.alpha = 0f
        if (animate) details.animate().alpha(1f).start()
    }

    /** Кнопка карты видна у заказа в пути, если её нажатие кто-то слушает */
    fun setMapClickListener(listener: ((String) -> Unit)?) {
        mapClickListener = listener
        // Both this and bind refresh the map button, so either call order gives the same result.
        updateMap()
    }

    private fun updateMap() {
        map.setVisible(mapClickListener != null && order?.status == "in_transit")
    }
}
