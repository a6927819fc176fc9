/*
 * The contract for loading vacancies as a list or by id, with cache clearing and cancellation.
 * VacancyRepository implements it with an in-memory cache.
 */
package com.norneno.domain.vacancy

import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request

interface VacancySource {
    fun loadVacancies(callback: Request<List<Vacancy>>?, forceReload: Boolean)
    fun loadVacancy(id: String?, callback: Request<Vacancy>)
    fun clearCache()
    fun cancel()
}
