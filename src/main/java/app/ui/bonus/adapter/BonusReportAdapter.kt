/*
 * Shows paged bonus reports as list rows: each row is inflated from list_item_bonus, and its
 * holder hands the report at that position to the row view to draw.
 */
package app.ui.bonus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.data.dto.bonuses.BonusReport
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.feature.bonus.view.BonusItemView

/**
 * Адаптер для списка бонусных операций
 */
class BonusReportAdapter : PaginatedAdapter<BonusReport, BonusReportAdapter.BonusReportViewHolder>() {

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): BonusReportViewHolder {
        // Passing false lets RecyclerView attach the row itself, while parent still supplies
        // layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_bonus, parent, false)
        return BonusReportViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: BonusReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class BonusReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Throws ClassCastException if the layout's root is not a BonusItemView.
         */
        private val bonusView = view as BonusItemView

        fun bind(report: BonusReport) {
            bonusView.bind(report)
        }
    }
}
