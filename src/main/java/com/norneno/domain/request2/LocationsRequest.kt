/*
 * Fetches the location list. When restoreLocation is true and the response is fresh and
 * error-free, LocationSelector restores the saved location from it; cached responses never trigger
 * this.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.CountriesResponse
import com.norneno.domain.enummaps.LocationSelector
import java.io.IOException

open class LocationsRequest(context: Context, private var restoreLocation: Boolean = false) : BaseCommand<CountriesResponse>(CountriesResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): CountriesResponse {
        val response = defaultApi.getLocations(cacheTime).execute().body()
        if (!response!!.hasError() && !response.isFromCache && restoreLocation) {
            LocationSelector(response).restoreSavedLocation()
        }
        return response
    }

    /**
     * Constant key: one cached location list regardless of branch or district.
     */
    override val cacheKey: String
        get() = "getLocations"
}
