/*
 * Gson model of a job vacancy: preview and full images, description, cause, head count, and texts
 * for requirements, duties, conditions and salary. Only the id is non-null, defaulting to an empty
 * string.
 */
package com.norneno.data.dto.vacancies

import com.google.gson.annotations.SerializedName

class Vacancy {
    @SerializedName("id") val id: String = ""
    @SerializedName("name") val name: String? = null
    @SerializedName("image_preview") val imagePreview: String? = null
    @SerializedName("image_full") val imageFull: String? = null
    @SerializedName("description") val description: String? = null
    @SerializedName("cause") val cause: String? = null
    @SerializedName("count") val count: Int? = null
    @SerializedName("requirements") val requirements: String? = null
    @SerializedName("duties") val duties: String? = null
    @SerializedName("conditions") val conditions: String? = null
    /** Salary from, a number as text. */
    @SerializedName("salary") val salary: String? = null
}
