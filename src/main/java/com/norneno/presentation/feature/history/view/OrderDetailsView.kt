/*
 * Order details screen built in code. The layout is inflated in onFinishInflate, so the view must
 * come from XML before showOrder or the progress methods run. showOrder rebuilds every section
 * from OrderDetailsMapper and matches two of them by localized title: the basket becomes item rows
 * with a total, and the operation section becomes a "repeat order" button. showProgress and
 * showDone toggle that button.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.dialog.addOkButton
import app.history.images.OrderDetailsMapper
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.CartOrderItem
import com.norneno.data.dto.history.Order
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.titlelist.TitleListView

/**
 * Подробности заказа из истории: разделы заказа, состав и кнопка «Повторить заказ»
 */
class OrderDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LoadingView {

    /**
     * Set in onFinishInflate; earlier use throws UninitializedPropertyAccessException.
     */
    private lateinit var sections: LinearLayout
    private lateinit var progress: View
    private var repeatClick: (() -> Unit)? = null
    /**
     * Null until an operation section has been added; the progress methods skip it until then.
     */
    private var repeatButton: Button? = null

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // содержимое идёт под панелью из разметки фрагмента
        inflate(context, R.layout.view_history_details, this)
        sections = findViewById(R.id.history_details_group)
        progress = findViewById(R.id.history_details_progress)
        progress.hide()
    }

    fun showOrder(order: Order) {
        // If the layout has no toolbar, the title is skipped.
        findViewById<Toolbar>(R.id.history_details_toolbar)?.title =
            context.getString(R.string.history_order_number, order.number ?: order.id)
        // Clearing first keeps repeated calls from stacking sections.
        sections.removeAllViews()
        // Sections are recognized by comparing localized title strings; a mapper title that
        // differs falls into the generic branch.
        val basketTitle = PersonalFields.BASKET.getDescription().getStringResource()
        val operationTitle = PersonalFields.HISTORY_OPERATION.getDescription().getStringResource()
        OrderDetailsMapper.buildDetailSections(context, order).forEach { (title, fields) ->
            when (title) {
                // The mapper's fields for the basket are ignored; rows are rebuilt from the cart
                // items.
                basketTitle -> addBasket(title, order)
                operationTitle -> addRepeat(title)
                else -> if (fields.isNotEmpty()) {
                    sections.addView(TitleListView(context).apply { setItems(title, fields) })
                }
            }
        }
    }

    fun showErrorMessage(@StringRes messageRes: Int) {
        // Dialog whose only button is OK, with an empty handler.
        context.showDialog(messageRes) { it.addOkButton {} }
    }

    fun setRepeatClick(listener: () -> Unit) {
        repeatClick = listener
    }

    override fun showProgress() {
        progress.show()
        repeatButton?.isEnabled = false
    }

    override fun showDone() {
        progress.hide()
        repeatButton?.isEnabled = true
    }

    private fun addBasket(title: String, order: Order) {
        // Title-only header; the rows below are added directly to sections.
        sections.addView(TitleListView(context).apply { setItems(title, emptyList()) })
        val inflater = LayoutInflater.from(context)
        order.cartOrder.items.forEach { item ->
            val row = inflater.inflate(R.layout.list_item_history_detail, sections, false)
            bindItem(row, item)
            sections.addView(row)
        }
        val total = inflater.inflate(R.layout.list_item_history_detail, sections, false)
        // The total reuses the item layout with its image hidden.
        total.findViewById<View>(R.id.history_details_item_image).hide()
        total.findViewById<TextView>(R.id.history_details_item_name).setText(R.string.history_order_total)
        total.findViewById<TextView>(R.id.history_details_item_cost).text =
            CostFormatUtility.getInstance().formatCost(order.sum)
        sections.addView(total)
    }

    private fun bindItem(row: View, item: CartOrderItem) {
        val image = row.findViewById<WebImageView>(R.id.history_details_item_image)
        // Items without an image URL hide the image slot.
        if (item.imageUrl.isNullOrEmpty()) image.hide() else image.loadImage(item.imageUrl)
        row.findViewById<TextView>(R.id.history_details_item_name).text = item.name
        row.findViewById<TextView>(R.id.history_details_item_cost).text =
            "${item.count} × ${CostFormatUtility.getInstance().formatCost(item.cost)}"
    }

    private fun addRepeat(title: String) {
        sections.addView(TitleListView(context).apply { setItems(title, emptyList()) })
        // The layout's root must be a Button, or the cast throws ClassCastException.
        val button = LayoutInflater.from(context).inflate(R.layout.view_history_reorder, sections, false) as Button
        button.setOnClickListener { repeatClick?.invoke() }
        repeatButton = button
        sections.addView(button)
    }
}
