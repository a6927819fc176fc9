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

    /** Имена, под которыми хранилище зовут экраны меню */
    val favoriteIds: List<Int> get() = getItemIds()

    fun reload() = refresh()

    fun setChangeListener(listener: (() -> Unit)?) = setOnChangeListener(listener)

    fun addFavorite(foodId: Int) = addItem(foodId)

    fun removeFavorite(foodId: Int) = removeItem(foodId)

    fun isFavorite(foodId: Int) = containsItem(foodId)
}
