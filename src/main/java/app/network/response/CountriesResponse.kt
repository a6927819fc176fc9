package app.network.response

import com.norneno.data.dto.locations.Country

/**
 * Exposes the data payload, a nullable ArrayList of Country, as countries.
 */
class CountriesResponse : BaseResponse<ArrayList<Country>?>() {
    val countries: ArrayList<Country>?
        get() = data
}
