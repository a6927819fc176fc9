/*
 * Lays out a notification row vertically from view_notification_item and fills its title, text and
 * date from a Notification on each bind. The three views are found once, at construction.
 */
package com.norneno.presentation.feature.notification.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.Notification
import com.norneno.domain.enummaps.DateFormatter

/**
 * Уведомление в списке: заголовок, текст и дата
 */
class NotificationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val title: TextView
    private val text: TextView
    private val date: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_notification_item, this)
        title = findViewById(R.id.item_notification_title)
        text = findViewById(R.id.item_notification_text)
        date = findViewById(R.id.item_notification_date)
    }

    fun bind(notification: Notification) {
        title.text = notification.title
        // A null or empty title hides its view, so the row starts with the text.
        title.setVisible(!notification.title.isNullOrEmpty())
        text.text = notification.text
        // A missing date sets empty text instead of leaving the date view unchanged.
        date.text = notification.date?.let { DateFormatter.formatDateTime(it) }.orEmpty()
    }
}
