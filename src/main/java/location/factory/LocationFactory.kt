/*
 * Turns country, city and district records into LocationModel rows for a list, each with its own
 * icon, and finds a record again from the string id such a row carries. Countries are keyed by
 * zone, while cities and districts are keyed by their id as text. Lookups therefore compare
 * against id.toString().
 */
package location.factory

import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.locations.LocationModel

object LocationFactory {

    fun countryToModel(country: Country): LocationModel {
        return LocationModel(country.zone, R.drawable.ic_country, country.name)
    }

    fun findCountry(countryId: String?, countryList: List<Country>?): Country? {
        // A null id or a null list returns null without searching, and so does an id that no
        // element matches.
        if (countryId == null || countryList == null) return null
        return countryList.find { it.zone == countryId }
    }

    fun findCity(cityId: String?, cityList: List<City>?): City? {
        if (cityId == null || cityList == null) return null
        return cityList.find { it.id.toString() == cityId }
    }

    fun cityToModel(city: City): LocationModel {
        return LocationModel(city.id.toString(), R.drawable.ic_city, city.name)
    }

    fun districtToModel(district: District): LocationModel {
        return LocationModel(district.id.toString(), R.drawable.ic_mappin, district.name)
    }

    fun findDistrict(districtId: String?, districtList: List<District>?): District? {
        if (districtId == null || districtList == null) return null
        return districtList.find { it.id.toString() == districtId }
    }

}
