package com.norneno.domain.vacancy

import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.domain.request.callback.AsyncCommand
import com.norneno.domain.request.callback.Request

interface VacancySource {
    fun loadVacancies(callback: Request<List<Vacancy>?>?, forceReload: Boolean)
    fun loadVacancy(id: String?, callback: AsyncCommand<Vacancy?>)
    fun clearCache()
    fun cancel()
}
