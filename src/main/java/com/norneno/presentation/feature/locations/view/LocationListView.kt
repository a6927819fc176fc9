/*
 * Location picker list with an optional search field. setItems keeps the full list and shows it;
 * each query change or submit filters that list by name and shows the result. Every display builds
 * a new adapter whose taps forward the chosen id to the onSelect listener.
 */
package com.norneno.presentation.feature.locations.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norneno.data.dto.locations.LocationModel
import location.list.LocationListAdapter

/**
 * Список стран, городов или районов с поиском по названию
 */
class LocationListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Built in code and added full-size in init; no layout file is involved.
     */
    private val recyclerView = RecyclerView(context)
    /**
     * Full unfiltered list; filtering always starts from it, so clearing the query restores every
     * row.
     */
    private var items: List<LocationModel> = emptyList()
    /**
     * Read at tap time, so onSelect may be called after setItems.
     */
    private var selectListener: ((String?) -> Unit)? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setItems(items: ArrayList<LocationModel>) {
        this.items = items
        showItems(items)
    }

    fun onSelect(listener: (String?) -> Unit) {
        selectListener = listener
    }

    /**
     * A null search view leaves the list without filtering.
     */
    fun setSearchView(searchView: SearchView?) {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText)
                return true
            }
        })
    }

    private fun filter(query: String?) {
        // The query is trimmed and a blank query shows all items. Example: " nor " matches any
        // name containing "NOR" or "nor".
        val text = query?.trim().orEmpty()
        showItems(if (text.isEmpty()) items else items.filter { it.name.contains(text, ignoreCase = true) })
    }

    private fun showItems(list: List<LocationModel>) {
        // A new adapter per filter run; the list holds no other adapter state.
        recyclerView.adapter = LocationListAdapter(list) { id -> selectListener?.invoke(id) }
    }
}
