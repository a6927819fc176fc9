/*
 * Paged list of FeedBack rows built on PaginatedAdapter. It inflates list_item_feedback rows and
 * binds name, text, formatted date and a coloured rating label. scope is set by the feedback
 * screen to the list being shown. getSelectedTag returns that scope's enum name, "FEEDBACK_ALL" or
 * "FEEDBACK_USER".
 */
package com.norneno.presentation.feature.feedback.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getColorSafe
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.domain.enummaps.DateFormatter
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.feature.feedback.view.FeedbackScope

/**
 * Список отзывов с подгрузкой страниц
 */
class FeedbackAdapter : PaginatedAdapter<FeedBack, FeedbackAdapter.FeedbackViewHolder>() {

    /** Чьи отзывы сейчас в списке */
    var scope: FeedbackScope = FeedbackScope.FEEDBACK_ALL

    /** Метка списка, к которому относится запрос страницы */
    fun getSelectedTag(): String = scope.name

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_feedback, parent, false)
        return FeedbackViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: FeedbackViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class FeedbackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.item_feedback_name)
        private val status: TextView = view.findViewById(R.id.item_feedback_status)
        private val text: TextView = view.findViewById(R.id.item_feedback_text)
        private val date: TextView = view.findViewById(R.id.item_feedback_date)

        /**
         * Every text and the colour are set on each bind, so a recycled row keeps nothing from the
         * feedback it showed before.
         */
        fun bind(feedback: FeedBack) {
            val context = itemView.context
            name.text = feedback.name
            text.text = feedback.text
            // A missing date gives empty text.
            date.text = feedback.date?.let { DateFormatter.formatDateTime(it) }.orEmpty()
            // A feedback without a type gets an empty label but is still coloured grey.
            status.text = when (feedback.type) {
                FeedBackType.POSITIVE -> context.getString(R.string.feedback_type_positive)
                FeedBackType.NEUTRAL -> context.getString(R.string.feedback_type_neutral)
                FeedBackType.NEGATIVE -> context.getString(R.string.feedback_type_negative)
                null -> ""
            }
            // Only positive and negative get their own colours; neutral and missing types share
            // grey.
            status.setTextColor(context.getColorSafe(
                when (feedback.type) {
                    FeedBackType.POSITIVE -> R.color.pea_green
                    FeedBackType.NEGATIVE -> R.color.pinkish_red
                    else -> R.color.grey_silver
                }
            ))
        }
    }
}
