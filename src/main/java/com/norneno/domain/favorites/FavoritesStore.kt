package com.norneno.domain.favorites

/**
 * Реализация хранилища — [FavoritesManager].
 */
interface FavoritesStore {

    fun getItemIds(): List<Int>

    fun clear()

    fun refresh()

    fun setOnChangeListener(listener: (() -> Unit)?)

    fun addItem(foodId: Int): Boolean

    fun removeItem(foodId: Int): Boolean

    fun containsItem(foodId: Int): Boolean
}
