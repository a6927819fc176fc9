/*
 * Implements BonusView on an inflated layout with a toolbar, a balance line, a paged
 * BonusReportAdapter list, swipe refresh, and empty and progress views. Requests leave through the
 * onLoad and onLoadMore callbacks set from outside. Results come back through showBonuses for the
 * first page and updateBonuses for appended pages. onLoad's arguments are passed by position in
 * the order BonusView declares: page size, show loading, ignore blocking, force refresh.
 */
package com.norneno.presentation.feature.bonus.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.response.BonusReportsResponse
import app.prefs.UserPrefs
import app.ui.bonus.adapter.BonusReportAdapter
import app.ui.util.getDefaultColor
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * История бонусов: баланс, операции с подгрузкой и обновление жестом
 */
class BonusViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), BonusView {

    private val adapter = BonusReportAdapter()
    private val refreshLayout: SwipeRefreshLayout
    private val recycler: RecyclerView
    private val emptyView: View
    private val progress: View
    private val balance: TextView

    private var onLoad: ((Int, Boolean, Boolean, Boolean) -> Unit)? = null
    private var onLoadMore: ((Int, String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_bonuses, this)
        // The back arrow finishes the screen only when the view's context is an Activity.
        findViewById<Toolbar>(R.id.bonusesToolbar).setNavigationOnClickListener { (context as? Activity)?.finish() }
        refreshLayout = findViewById(R.id.bonusesRefresh)
        recycler = findViewById(R.id.bonusesRecycler)
        emptyView = findViewById(R.id.bonusesEmpty)
        progress = findViewById(R.id.bonusesProgressView)
        balance = findViewById(R.id.bonusesBalance)

        refreshLayout.setColorSchemeColors(context.getDefaultColor())
        // Swipe refresh asks for the first page with no progress view, ignoring blocking and
        // forcing a server refresh.
        refreshLayout.setOnRefreshListener { onLoad?.invoke(adapter.pageSize, false, true, true) }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // With no last item there is no id to continue from, so no next page is requested.
        adapter.setLoadMoreListener { last -> last?.let { onLoadMore?.invoke(adapter.pageSize, it.id) } }
        progress.hide()
    }

    override fun setOnLoad(listener: (pageSize: Int, showLoading: Boolean, ignoreBlocking: Boolean, isForceRefresh: Boolean) -> Unit) {
        onLoad = listener
    }

    override fun setOnLoadMore(listener: (pageSize: Int, lastId: String?) -> Unit) {
        onLoadMore = listener
    }

    override fun isEmpty() = adapter.getDataCount() == 0

    override fun refresh(showLoading: Boolean) {
        // A plain refresh neither ignores blocking nor forces a server refresh; only the loading
        // flag comes from the caller.
        onLoad?.invoke(adapter.pageSize, showLoading, false, false)
    }

    override fun showBonuses(info: BonusReportsResponse) {
        refreshLayout.isRefreshing = false
        // The balance comes from UserPrefs, not from the response, so it shows whatever was last
        // stored there.
        balance.text = context.getString(R.string.bonuses_balance, BonusItemView.formatSum(UserPrefs.balance, false))
        val reports = info.data
        // A null or empty first page clears the old rows before the empty view is shown.
        if (reports.isNullOrEmpty()) {
            adapter.clearItems()
            showEmpty()
        } else {
            emptyView.hide()
            recycler.show()
            adapter.setItems(reports)
        }
    }

    override fun updateBonuses(info: BonusReportsResponse) {
        // Pages are appended; a null data list appends nothing.
        adapter.addItems(info.data.orEmpty())
    }

    override fun showEmpty() {
        refreshLayout.isRefreshing = false
        // The empty view is shown only when the adapter has no rows, so existing rows are never
        // covered by it.
        emptyView.setVisible(isEmpty())
    }

    override fun showProgress() {
        progress.show()
    }

    override fun showDone() {
        progress.hide()
        refreshLayout.isRefreshing = false
    }
}
