/*
 * Base for the request commands: it holds the response class and a cache time, and gives
 * subclasses the current location ids and the live or default API service, while each subclass
 * implements execute and may override cacheKey.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.ApiProvider
import app.network.ApiService
import app.network.response.BaseResponse
import app.prefs.LocationPreferences

abstract class BaseCommand<T : BaseResponse<*>>(
    private val modelClass: Class<T>,
    protected val context: Context,
    cacheTime: Long = 0L
) : Request<T> {

    /**
     * Starts at the constructor value, 0 by default, and afterwards changes only through
     * setCacheTime; subclasses pass it into their API calls.
     */
    var cacheTime = 0L
        private set

    protected val branchId: Int
        get() = LocationPreferences.instance.branchId

    protected val cityId: Int
        get() = LocationPreferences.instance.cityId

    protected val districtId: Int
        get() = LocationPreferences.instance.districtId

    init {
        this.cacheTime = cacheTime
    }

    /**
     * Looked up from ApiProvider on every access rather than stored in a field.
     */
    protected val api: ApiService
        get() = ApiProvider.instance.getLiveApi(context)

    protected val defaultApi: ApiService
        get() = ApiProvider.instance.getDefaultApi (context)

    override fun setCacheTime(t: Long) {
        this.cacheTime = t
    }

    override fun resultType(): Class<T> {
        return modelClass
    }

    override fun cacheKey(): String? {
        return null
    }

}
