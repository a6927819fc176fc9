package com.norneno.domain.enummaps

import app.network.response.CountriesResponse
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import com.norneno.data.dto.locations.City

class LocationSelector(private val zoneRepository: CountriesResponse) {

    fun restoreSavedLocation() {
        val branchId = LocationPreferences.instance.branchId
        val districtId = LocationPreferences.instance.districtId
        if (branchId > 0 && districtId > 0) applyZoneSelection(branchId, districtId)
    }

    private fun applyZoneSelection(branchId: Int, districtId: Int) {
        val appZone = LocationPreferences.instance.getZone()
        val zones = zoneRepository.countries!!
        for (z in zones) {
            if (appZone == z.zone) {
                LocationPreferences.instance.country = z
                selectCity(z.cityList!!, branchId, districtId)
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
        for (d in city.districts!!) {
            if (d.id == districtId) {
                LocationPreferences.instance.district = d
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
