/*
 * Shows a list of vacancies in a RecyclerView. setVacancies replaces the whole backing list and
 * redraws every row. Each holder inflates list_item_vacancy and binds the image, name, formatted
 * salary and description of one vacancy. A row click passes that vacancy to onItemClickListener.
 */
package app.vacancies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.formatWithSecondaryUnit
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.presentation.base.view.WebImageView

class VacancyAdapter : RecyclerView.Adapter<VacancyAdapter.VacancyViewHolder>() {

    private val vacancies = mutableListOf<Vacancy>()

    var onItemClickListener: ((Vacancy) -> Unit)? = null

    override fun getItemCount() = vacancies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VacancyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_vacancy, parent, false))

    override fun onBindViewHolder(holder: VacancyViewHolder, position: Int) {
        holder.bind(vacancies[position])
    }

    /**
     * Passing null clears the list and leaves it empty rather than keeping the old rows.
     */
    fun setVacancies(vacancies: List<Vacancy>?) {
        this.vacancies.clear()

        if (vacancies != null) {
            this.vacancies.addAll(vacancies)
        }

        // The whole list is redrawn, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    inner class VacancyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val image: WebImageView = itemView.findViewById(R.id.item_vacancy_image)
        private val name: TextView = itemView.findViewById(R.id.item_vacancy_name)
        private val salary: TextView = itemView.findViewById(R.id.item_vacancy_salary)
        private val description: TextView = itemView.findViewById(R.id.item_vacancy_description)

        /**
         * Holds the last bound vacancy, so the click listener set once in init reports whatever
         * item this recycled holder shows now.
         */
        private var vacancy: Vacancy? = null

        init {
            itemView.setOnClickListener {
                vacancy?.let {
                    onItemClickListener?.invoke(it)
                }
            }
        }

        fun bind(vacancy: Vacancy) {
            this.vacancy = vacancy

            image.loadImage(vacancy.imagePreview, true)
            name.text = vacancy.name
            // A null or non-numeric salary becomes 0.0. For example, "1200" gives 1200.0, and
            // "abc" gives 0.0. The result is formatted and put into the vacancy_salary_from
            // string.
            salary.text = String.format(getStringResource(R.string.vacancy_salary_from), (vacancy.salary?.toDoubleOrNull() ?: 0.0).formatWithSecondaryUnit())
            description.text = vacancy.description
        }
    }
}
