/*
 * Keeps one menu in memory: save replaces it, clear drops it, and menu reads null before the first
 * save and after clear.
 */
package com.norneno.domain.cache

import app.network.response.MenuResponse

/**
 * Последнее загруженное меню филиала, общее для экранов
 */
interface FoodItemsCache {
    val menu: MenuResponse?

    fun save(menu: MenuResponse)

    fun clear()
}

class DataStoreImpl : FoodItemsCache {
    override var menu: MenuResponse? = null
        private set

    override fun save(menu: MenuResponse) {
        this.menu = menu
    }

    override fun clear() {
        menu = null
    }
}
