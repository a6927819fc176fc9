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
    private val appConfig: Basket?,
    private val requestExecutor: DataLoader,
    private val locationCache: FavoritesStore?,
    private val locationPrefs: VacancySource?,
    private val dataStore: FoodItemsCache?
) : SessionController {

    override fun cancelRequests() {
        requestExecutor.cancelRequests()
    }

    fun cancelRequest(cacheName: String) {
        requestExecutor.removeCached(cacheName)
    }

    override fun <T : BaseResponse<*>> execute(request: Request<T>, callback: RequestCallback<in T>?, performedRequest: Boolean) {
        requestExecutor.fetch(request, callback, performedRequest)
    }

    override fun <T : BaseResponse<*>> execute(request: Request<T>) {
        execute(request, null, true)
    }

    override fun logout() {
        cancelRequest(BranchDataRequest(appContext).cacheKey)
    }

    override fun resetAllSettings(resetLocationPrefs: Boolean) {
        try {
            if (resetLocationPrefs && appConfig != null) appConfig.clear()
            ApiProvider.instance.reset()
            LocationPreferences.instance.clear()
            UserPrefs.instance.clear()
            SettingsPrefs.instance.clear()
            CostFormatUtility.clearInstance()
            AppRestarter.instance.restart(appContext)
        } catch (e: NullPointerException) {
            CrashReporter.instance.logException(e)
        }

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
        ApiProvider.instance.reset()
        try {
            requestExecutor.clearStorage()
        } catch (e: Exception) {
            CrashReporter.instance.logException(e)
        }
        locationCache?.clear()
        locationPrefs?.clearCache()
        dataStore?.clear()
    }

}
