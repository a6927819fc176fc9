/*
 * Restores the saved country, city and district from stored ids against a loaded countries
 * response. It walks zone, then branch, then district, writing each match into
 * LocationPreferences; any miss sets the old-locations flag in SettingsPrefs instead.
 */
package com.norneno.domain.enummaps

import app.network.response.CountriesResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import com.norneno.data.dto.locations.City

class LocationSelector(private val countriesResponse: CountriesResponse) {

    fun restoreSavedLocation() {
        val branchId = LocationPreferences.instance.branchId
        val districtId = LocationPreferences.instance.districtId
        // Restores nothing unless both saved ids are positive.
        if (branchId > 0 && districtId > 0) applyZoneSelection(branchId, districtId)
    }

    private fun applyZoneSelection(branchId: Int, districtId: Int) {
        val appZone = LocationPreferences.instance.getZone()
        // countries, cityList and districts must be non-null, or the !! throws.
        val zones = countriesResponse.countries!!
        for (country in zones) {
            if (appZone == country.zone) {
                // Country and city are stored before the later lookups, so they stay saved even
                // when a later step falls back to resetSelection.
                LocationPreferences.instance.country = country
                selectCity(country.cityList!!, branchId, districtId)
                return
            }
        }
        resetSelection()
    }

    private fun selectCity(cities: List<City>, branchId: Int, districtId: Int) {
        val city = findCityByBranch(cities, branchId)
        if (city == null) resetSelection()
        else {
            LocationPreferences.instance.city = city
            selectDistrict(city, districtId)
        }
    }

    private fun selectDistrict(city: City, districtId: Int) {
        for (district in city.districts!!) {
            if (district.id == districtId) {
                LocationPreferences.instance.district = district
                return
            }
        }
        resetSelection()
    }

    private fun findCityByBranch(cities: List<City>, branchId: Int): City? {
        return cities.firstOrNull { it.branchId == branchId }
    }

    private fun resetSelection() {
        SettingsPrefs.instance.hasOldLocations = true
    }

}
