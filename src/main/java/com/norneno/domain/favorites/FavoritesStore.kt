/*
 * Contract for reading, querying, editing, reloading, clearing and observing favorite food ids.
 */
package com.norneno.domain.favorites

/**
 * Реализация хранилища — [FavoritesManager].
 */
interface FavoritesStore {

    val favoriteIds: List<Int>

    fun clear()

    fun reload()

    fun setChangeListener(listener: (() -> Unit)?)

    fun addFavorite(foodId: Int): Boolean

    fun removeFavorite(foodId: Int): Boolean

    fun isFavorite(foodId: Int): Boolean
}
