/*
 * Fetches the vacancy list using the cache time and returns it.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.VacanciesResponse
import java.io.IOException

class VacanciesRequest(context: Context) : BaseCommand<VacanciesResponse>(VacanciesResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): VacanciesResponse {
        return api.getVacancies(cacheTime).execute().body()!!
    }

    /**
     * Constant key: one cached vacancy list shared across branches and languages.
     */
    override val cacheKey: String
        get() = "vacancies"
}
