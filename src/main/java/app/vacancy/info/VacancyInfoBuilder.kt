/*
 * Turns a Vacancy into a TitleListView of icon rows and appends it to the given ViewGroup. Each
 * text field becomes a TitleItem only when it is non-null, so a missing field leaves no row. Rows
 * appear in the order of the calls below. The count is converted to text, and a present salary is
 * formatted into a resource string.
 */
package app.vacancy.info

import android.view.ViewGroup

import androidx.annotation.DrawableRes

import by.NorneNo.ZhodinoSushiFresh.R

import app.title.item.TitleItem
import app.ui.util.DoubleUtils
import app.ui.util.getStringResource

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.base.view.titlelist.TitleListView

class VacancyInfoBuilder {

    fun fillVacancyInfo(vacancy: Vacancy, groupWidget: ViewGroup) {
        val context = groupWidget.context
        val formView = TitleListView(context)
        val formItems = ArrayList<FormField>()
        addTitle(R.drawable.ic_name, TextDataModelName.VACANCY_NAME, vacancy.name, formItems)
        addTitle(R.drawable.ic_vacancy_description, TextDataModelName.VACANCY_DESCRIPTION, vacancy.description, formItems)
        addTitle(R.drawable.ic_vacancy_cause, TextDataModelName.VACANCY_CAUSE, vacancy.cause, formItems)
        // A null count stays null through the safe call and so produces no row.
        addTitle(R.drawable.ic_vacancy_count, TextDataModelName.VACANCY_COUNT, vacancy.count?.toString(), formItems)
        addTitle(R.drawable.ic_vacancy_requirements, TextDataModelName.VACANCY_REQUIREMENTS, vacancy.requirements, formItems)
        addTitle(R.drawable.ic_handshake, TextDataModelName.VACANCY_DUTIES, vacancy.duties, formItems)
        addTitle(R.drawable.ic_vacancy_description, TextDataModelName.VACANCY_CONDITIONS, vacancy.conditions, formItems)
        // A null or empty salary adds no row; any other salary text adds one.
        if (!vacancy.salary.isNullOrEmpty()) {
            // falls back to "0" when the salary is not a number or cannot be formatted
            val salary = vacancy.salary?.toDoubleOrNull()?.let { DoubleUtils.formatWithSecondaryUnit(it) } ?: "0"
            addTitle(
                R.drawable.ic_vacancy_salary,
                TextDataModelName.VACANCY_SALARY,
                getStringResource(R.string.vacancy_salary_from).format(salary),
                formItems
            )
        }

        formView.setItems(null, formItems)
        groupWidget.addView(formView)

    }

    private fun addTitle(
        @DrawableRes icon: Int,
        modelName: TextDataModelName,
        message: String?,
        formItemList: MutableList<FormField>
    ) {
        // Only null is skipped; an empty string still adds a row with no text.
        if (message != null) {
            formItemList.add(TitleItem(icon, modelName, message))
        }
    }


}
