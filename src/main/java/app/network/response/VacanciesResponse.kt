/*
 * Response whose data payload is parsed as a list of Vacancy items.
 */
package app.network.response

import com.norneno.data.dto.vacancies.Vacancy

class VacanciesResponse : BaseResponse<List<Vacancy>>()
