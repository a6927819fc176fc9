/*
 * Keeps an in-memory list of vacancies in front of a DataLoader. loadVacancies answers from this
 * cache unless a reload is forced or the cache is empty. Otherwise it fetches and replaces the
 * cache with the response. loadVacancy searches the cache first. If the id is missing, it forces a
 * reload and searches the refreshed cache.
 */
package com.norneno.domain.vacancy

import android.content.Context
import app.network.response.VacanciesResponse
import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.VacanciesRequest

class VacancyRepository(private val context: Context, private val loader: DataLoader) :
    VacancySource {
    /**
     * Filled only by a successful fetch, and emptied by clearCache.
     */
    private val vacancies: MutableList<Vacancy> = mutableListOf()

    override fun clearCache() {
        vacancies.clear()
    }

    override fun loadVacancies(callback: Request<List<Vacancy>>?, forceReload: Boolean) {
        // An empty cache always triggers a fetch, so an empty server result is fetched again on
        // every call.
        if (!forceReload && !vacancies.isEmpty()) {
            callback?.notifyData(vacancies)
            return
        }

        val apiCall = VacanciesRequest(context)

        val request = Request<VacanciesResponse>()
        // The caller's refresh flag and its start/finish hooks are passed to the internal request,
        // so the caller sees the loader's progress.
        request.isRefresh = callback?.isRefresh ?: false
        request.onError { callback?.notifyError(it) }
        request.onSuccess {
            // Null data counts as an empty list and still replaces the cache.
            val result = it.data ?: emptyList<Vacancy>()
            vacancies.clear()
            vacancies.addAll(result)
            callback?.notifyData(result)
        }
        request.onStart = callback?.onStart
        request.onFinish = callback?.onFinish

        loader.fetch(apiCall, request, !forceReload)
    }

    override fun loadVacancy(id: String?, callback: Request<Vacancy>) {
        val vacancy = vacancies.firstOrNull { it.id == id }
        if (vacancy != null) {
            callback.notifyData(vacancy);
            return
        }

        // The caller's onStart is called here because the internal request built below does not
        // carry the caller's hooks.
        callback.onStart()
        val request = Request<List<Vacancy>>()
        request.onError { callback.notifyError(it) }
        request.onSuccess {
            // Searches the cache, which loadVacancies refills before it reports success.
            val result = vacancies.firstOrNull { it.id == id }

            // An id that is still missing after the reload is reported as a NoInternetException.
            if (result != null) callback.notifyData(result)
            else callback.notifyError(NoInternetException())
        }
        loadVacancies(request, true)
    }

    override fun cancel() {
        // Cancels every pending request of the shared loader, not only the vacancy requests.
        loader.cancelRequests()
    }
}
