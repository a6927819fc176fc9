/*
 * Shows the menu as expandable categories, with a label strip, a search field and a basket summary
 * row. Two lists share the space: the category list, and a flat list of matching dishes that
 * replaces it whenever search text or a label is active. updateFoundFoods decides which list shows
 * and rebuilds the flat one; it runs after each change to the search text, labels, categories or
 * search state. Matching dishes appear only after setupAdapter has supplied the listener,
 * favorites and basket.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.menu.adapter.FoodListAdapter
import app.menu.adapter.LabelAdapter
import app.menu.adapter.MenuExpandableAdapter
import app.ui.util.bindView
import app.ui.util.formatWithUnit
import app.ui.util.getDefaultColor
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.domain.Basket
import com.norneno.domain.enummaps.BonusCalculator
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.domain.menu.FoodCollector
import com.norneno.presentation.base.view.LoadingView

/**
 * Экран меню: категории, метки, поиск блюд и строка корзины
 */
class MenuViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoadingView {

    private val searchContainer by bindView<View>(R.id.menu_search_container)
    private val searchField by bindView<EditText>(R.id.menu_search_field)
    private val searchClose by bindView<View>(R.id.menu_search_close)
    private val labelList by bindView<RecyclerView>(R.id.menu_labels)
    private val closedView by bindView<View>(R.id.menu_closed)
    private val refreshLayout by bindView<SwipeRefreshLayout>(R.id.menu_refresh)
    private val menuList by bindView<RecyclerView>(R.id.menu_list)
    private val foundList by bindView<RecyclerView>(R.id.menu_found_list)
    private val progressView by bindView<View>(R.id.menu_progress)
    private val basketView by bindView<TextView>(R.id.menu_basket)

    private var menuAdapter: MenuExpandableAdapter? = null
    /**
     * Choosing a label filters the flat list at once.
     */
    private val labelAdapter = LabelAdapter { label ->
        selectedLabel = label
        updateFoundFoods()
    }
    /**
     * Source for every search; replaced by setupAdapter and by showCategories.
     */
    private var categories: List<CategoryFood> = emptyList()
    private var foodListener: FoodItemView.FoodItemListener? = null
    private var favorites: FavoritesStore? = null
    private var basket: Basket? = null
    private var selectedLabel: Label? = null
    private var onBasketClick: (() -> Unit)? = null
    private var onSearchToggle: ((Boolean) -> Unit)? = null

    var isSearchOpen = false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
        menuList.layoutManager = LinearLayoutManager(context)
        foundList.layoutManager = LinearLayoutManager(context)
        labelList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        labelList.adapter = labelAdapter
        refreshLayout.setColorSchemeColors(context.getDefaultColor())
        // обновление жестом только из начала видимого списка
        refreshLayout.setOnChildScrollUpCallback { _, _ ->
            (if (foundList.visibility == View.VISIBLE) foundList else menuList).canScrollVertically(-1)
        }
        basketView.setOnClickListener { onBasketClick?.invoke() }
        searchClose.setOnClickListener { setSearchVisible(false) }
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every text edit, including the clear when search closes, refreshes the results.
            override fun afterTextChanged(s: Editable?) = updateFoundFoods()
        })
    }

    fun setAdapter(adapter: MenuExpandableAdapter) {
        menuAdapter = adapter
        menuList.adapter = adapter
    }

    /** Списки для поиска и меток: блюда берутся из [categories] при каждом поиске */
    fun setupAdapter(listener: FoodItemView.FoodItemListener, categories: List<CategoryFood>, favorites: FavoritesStore, basket: Basket) {
        this.foodListener = listener
        this.categories = categories
        this.favorites = favorites
        this.basket = basket
        updateFoundFoods()
    }

    fun showCategories(categories: List<CategoryFood>, animate: Boolean = true) {
        this.categories = categories
        // Animations are turned off when animate is false, for example for a silent reload.
        menuList.itemAnimator = if (animate) DefaultItemAnimator() else null
        menuAdapter?.setItems(categories)
        updateFoundFoods()
    }

    fun showLabels(labels: List<Label>) {
        // A selected label missing from the new list is dropped; for example, selected id 5 with
        // new ids 1 and 2 clears both the selection and the filter.
        if (selectedLabel != null && labels.none { it.id == selectedLabel?.id }) {
            selectedLabel = null
            labelAdapter.clearSelection()
        }
        labelAdapter.setItems(labels)
        // The strip hides when there are no labels.
        labelList.setVisible(labels.isNotEmpty())
        updateFoundFoods()
    }

    fun collapseAll() {
        menuAdapter?.collapseAll()
    }

    fun setRefresh(refreshing: Boolean) {
        refreshLayout.isRefreshing = refreshing
    }

    fun setOnRefresh(listener: () -> Unit) {
        refreshLayout.setOnRefreshListener { listener() }
    }

    fun setOnBasketClick(listener: () -> Unit) {
        onBasketClick = listener
    }

    fun setOnSearchToggle(listener: (Boolean) -> Unit) {
        onSearchToggle = listener
    }

    /** Строка корзины: число позиций и сумма */
    fun bindBasket(basket: Basket, calculator: BonusCalculator?) {
        // Offer items are not counted; for example, lines of 2 and 3 dishes plus one offer item
        // give 5.
        val count = basket.items.filter { !it.isOfferItem }.sumOf { it.count }
        // Without a calculator the sum shows as 0.0.
        val sum = calculator?.cartTotal(basket) ?: 0.0
        basketView.text = context.getString(R.string.menu_basket_summary, count, sum.formatWithUnit())
        // The row hides when the basket holds no counted items.
        basketView.setVisible(count > 0)
    }

    /** Пометка «закрыто», когда заведение не принимает заказы */
    fun setShopStatus(status: PreOrderChecker) {
        closedView.setVisible(!status.acceptsOrders())
    }

    fun setSearchVisible(visible: Boolean) {
        // Calls with the current state do nothing, so the toggle listener fires only on real
        // changes.
        if (isSearchOpen == visible) return
        isSearchOpen = visible
        searchContainer.setVisible(visible)
        // Closing clears the text, so the query stops filtering; a selected label can still keep
        // the flat list shown.
        if (visible) searchField.requestFocus() else searchField.setText("")
        updateFoundFoods()
        onSearchToggle?.invoke(visible)
    }

    /**
     * False when no adapter is set.
     */
    fun hasContent(): Boolean = (menuAdapter?.itemCount ?: 0) > 0

    fun showNoInternet() {
        Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show()
    }

    /** Меню обновилось: перерисовать списки */
    fun refreshMenu() {
        menuAdapter?.notifyDataSetChanged()
        updateFoundFoods()
    }

    /** Изменилось количество блюда: перерисовать списки и подсветить блюдо */
    fun refreshFoodItem(food: Food?) {
        menuAdapter?.notifyDataSetChanged()
        // The flat list is redrawn in place, not rebuilt, so its set of dishes stays the same
        // until the next search change.
        foundList.adapter?.notifyDataSetChanged()
        food?.let { menuAdapter?.highlightFood(it) }
    }

    override fun showProgress() {
        // While the swipe indicator spins, the separate progress view stays hidden.
        if (!refreshLayout.isRefreshing) progressView.setVisible(true)
    }

    override fun hideProgress() {
        progressView.setVisible(false)
        refreshLayout.isRefreshing = false
    }

    /** Поиск по названию и фильтр по метке показываются отдельным списком */
    private fun updateFoundFoods() {
        // Text counts only while search is open.
        val query = if (isSearchOpen) searchField.text?.toString()?.trim().orEmpty() else ""
        val label = selectedLabel
        val filtering = query.isNotEmpty() || label != null
        // The lists swap before the checks below, so filtering hides the category list even before
        // setupAdapter has run.
        foundList.setVisible(filtering)
        menuList.setVisible(!filtering)
        val listener = foodListener ?: return
        val favorites = favorites ?: return
        val basket = basket ?: return
        // With no filter, the old flat list stays attached but hidden.
        if (!filtering) return

        // Dishes from all categories are flattened, and each id is kept once. Name matching
        // ignores case, and a label filter keeps only dishes with that label id; for example,
        // query "roll" with no label keeps every dish whose name contains it.
        val found = FoodCollector.flattenFoods(categories)
            .distinctBy { it.id }
            .filter { food -> query.isEmpty() || food.name.contains(query, ignoreCase = true) }
            .filter { food -> label == null || food.labels.any { it.id == label.id } }
        // A new adapter is built on every search change.
        foundList.adapter = FoodListAdapter(listener, found, favorites, basket)
    }
}
