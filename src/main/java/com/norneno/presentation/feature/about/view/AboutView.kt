/*
 * Shows the About screen as rows of text in a scroll view inside a pull-to-refresh layout.
 * showAbout rebuilds every row and attaches the pickup-address block only when addresses are
 * given. The address rows come from showPickupAddresses, which must run after showAbout because
 * showAbout empties that block. Loading is shown through the refresh indicator, which is also
 * cleared when the lifecycle stops.
 */
package com.norneno.presentation.feature.about.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import app.ui.util.openUrl
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.presentation.base.view.LoadingView

/**
 * Экран «О нас»: описание, телефон, время работы по дням, соцсети и пункты самовывоза
 */
class AboutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), LoadingView, LifecycleEventObserver {

    private val scrollView = ScrollView(context)
    private val content = LinearLayout(context)
    private val addressesView = LinearLayout(context)

    init {
        content.orientation = LinearLayout.VERTICAL
        addressesView.orientation = LinearLayout.VERTICAL
        scrollView.addView(content)
        addView(scrollView)
        setColorSchemeColors(context.getDefaultColor())
    }

    fun setOnRefresh(listener: () -> Unit) {
        setOnRefreshListener { listener() }
    }

    fun showAbout(about: About, phone: String?, days: List<TimePeriod>?, pickupAddresses: MutableList<PickupAddress>?) {
        // Clearing content also detaches addressesView, so it can be added again below without
        // already having a parent.
        content.removeAllViews()
        addressesView.removeAllViews()
        about.text?.takeIf { it.isNotEmpty() }?.let { addText(it) }
        if (!phone.isNullOrEmpty()) {
            addText(phone).setOnClickListener { context.openUrl("tel:$phone", false) }
        }
        val weekDays = resources.getStringArray(R.array.about_week_days)
        // Delivery periods take priority over about.workTime; a day off among them becomes null
        // and is shown with the day-off text.
        val dayTexts = days?.map { if (it.isDayOff) null else it.toString() } ?: about.workTime?.days
        if (!dayTexts.isNullOrEmpty()) {
            addText(getStringResource(R.string.about_work_time))
            // Rows pair by index with the names in about_week_days; an index past that array gets
            // an empty name, then two spaces and the hours.
            dayTexts.forEachIndexed { index, text ->
                addText(weekDays.getOrElse(index) { "" } + "  " + (text ?: getStringResource(R.string.about_day_off)))
            }
        }
        about.socialNetworks?.forEach { network ->
            addText(network.name).setOnClickListener { context.openUrl(network.url, false) }
        }
        if (!pickupAddresses.isNullOrEmpty()) {
            addText(getStringResource(R.string.about_pickup_addresses))
            // addressesView is appended last, so the addresses appear after the social network
            // rows.
            content.addView(addressesView)
        }
    }

    fun showPickupAddresses(addresses: MutableList<PickupAddress>?) {
        addressesView.removeAllViews()
        // A null list leaves the block empty.
        addresses?.forEach { address ->
            val row = TextView(context)
            row.text = address.showingPickupAddress
            row.setPadding(padding, padding / 2, padding, padding / 2)
            addressesView.addView(row)
        }
    }

    /** Прокручивает к началу */
    fun reset() {
        scrollView.smoothScrollTo(0, 0)
    }

    override fun showLoading() {
        isRefreshing = true
    }

    override fun hideLoading() {
        isRefreshing = false
    }

    /** Запросы экрана отменяются при остановке: индикатор не должен остаться */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            isRefreshing = false
        }
    }

    /**
     * 16 dp in pixels: at density 2 that is 32 px at the sides and 16 px at top and bottom.
     */
    private val padding get() = (16 * resources.displayMetrics.density).toInt()

    /**
     * Appends to the end of content and returns the view so callers can attach a click listener.
     */
    private fun addText(text: String): TextView {
        val view = TextView(context)
        view.text = text
        view.setPadding(padding, padding / 2, padding, padding / 2)
        content.addView(view)
        return view
    }
}
