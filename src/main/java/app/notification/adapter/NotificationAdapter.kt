/*
 * Shows notifications in a paginated list: PaginatedAdapter supplies paging, and this adapter only
 * creates and binds the content rows. Each row is inflated from list_item_notification, and its
 * holder hands the notification at that position to the row view.
 */
package app.notification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.Notification
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.feature.notification.view.NotificationItemView

class NotificationAdapter : PaginatedAdapter<Notification, NotificationAdapter.NotificationViewHolder>() {

    public override fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationViewHolder {

        return NotificationViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_notification, parent, false)
        )
    }

    public override fun onBindContentViewHolder(notificationViewHolder: NotificationViewHolder, position: Int) {
        notificationViewHolder.bind(getItem(position))
    }


    class NotificationViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The cast requires the root view of list_item_notification to be a NotificationItemView;
         * any other root throws ClassCastException when the holder is created.
         */
        private val notificationView = itemView as NotificationItemView
        fun bind(item: Notification) {
            notificationView.bind(item)
        }
    }
}
