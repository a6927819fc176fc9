/*
 * Implements the session operations by passing requests to a DataLoader and, on reset or logout,
 * wiping preferences and caches. Requests go straight through execute to the loader, and logout
 * drops only one cached entry. resetAllSettings clears the basket, API state, preferences and cost
 * formatting, restarts the app, and then runs clearCache. clearCache resets the storage held by
 * the loader and the optional stores.
 */
package com.norneno.domain.session

import android.content.Context
import app.network.ApiProvider
import app.network.response.BaseResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import com.norneno.domain.Basket
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.callback.RequestCallback
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.request2.Request
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.domain.vacancy.VacancySource
import com.norneno.presentation.utils.AppRestarter

class DefaultSessionController(
    private val appContext: Context,
    private val basket: Basket?,
    private val requestExecutor: DataLoader,
    private val favoritesStore: FavoritesStore?,
    private val vacancySource: VacancySource?,
    private val foodItemsCache: FoodItemsCache?
) : SessionController {

    override fun cancelRequests() {
        requestExecutor.cancelRequests()
    }

    /**
     * This is not part of SessionController, so it can only be reached through this concrete type.
     */
    fun removeCached(cacheKey: String) {
        requestExecutor.removeCached(cacheKey)
    }

    override fun <T : BaseResponse<*>> execute(request: Request<T>, callback: RequestCallback<in T>?, useCache: Boolean) {
        requestExecutor.fetch(request, callback, useCache)
    }

    /**
     * Sends the request with no callback and with caching on, so nothing is notified of the
     * result.
     */
    override fun <T : BaseResponse<*>> execute(request: Request<T>) {
        execute(request, null, true)
    }

    override fun logout() {
        // A fresh BranchDataRequest is built only to get its cache key; every other cached entry
        // stays.
        removeCached(BranchDataRequest(appContext).cacheKey)
    }

    override fun resetAllSettings(clearBasket: Boolean) {
        // A NullPointerException from any step skips the rest of this block. For example, if
        // LocationPreferences throws, the user and settings prefs stay intact and no restart
        // happens, but the exception is logged and clearCache still runs below.
        try {
            if (clearBasket && basket != null) basket.clear()
            ApiProvider.instance.reset()
            LocationPreferences.instance.clear()
            UserPrefs.instance.clear()
            SettingsPrefs.instance.clear()
            CostFormatUtility.clearInstance()
            AppRestarter.instance.restart(appContext)
        } catch (e: NullPointerException) {
            CrashReporter.instance.logException(e)
        }

        // Passing false makes clearCache also reset the current client. Its own ApiProvider reset
        // repeats the one above, so the reset still happens if the block stopped early.
        clearCache(false)
    }

    override fun clearCache(onLogout: Boolean) {
        if (!onLogout) {
            try {
                UserPrefs.instance.setCurrentClient(null)
            } catch (e: NullPointerException) {
                CrashReporter.instance.logException(e)
            }
        }
        // This call is outside any try, so an exception here propagates and the loader,
        // favourites, vacancy and item caches below stay uncleared.
        ApiProvider.instance.reset()
        try {
            requestExecutor.clearStorage()
        } catch (e: Exception) {
            CrashReporter.instance.logException(e)
        }
        // Each optional store is skipped when it was not supplied.
        favoritesStore?.clear()
        vacancySource?.clearCache()
        foodItemsCache?.clear()
    }

}
