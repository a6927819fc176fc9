/*
 * Lists pickup addresses in a paginated adapter, each row showing the location name and, when
 * scheduleProvider finds a time period for it, its hours and an open or closed label. Rows report
 * taps through itemClickListener with the address they last bound.
 */
package app.pickup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.utils.ShapeBackground

class PickupAddressAdapter : PaginatedAdapter<PickupAddress, PickupAddressAdapter.PickupAddressViewHolder>() {

    var itemClickListener: ((address: PickupAddress) -> Unit)? = null
    /**
     * Changing the provider rebinds every row, since the hours and the open state of each row come
     * from it.
     */
    var scheduleProvider: DeliveryChecker? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): PickupAddressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pickup_addresses, parent, false)
        return PickupAddressViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: PickupAddressViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PickupAddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val locationNameView: TextView = view.findViewById(R.id.item_location_name)
        private val workTimeView: TextView = view.findViewById(R.id.item_location_work_time)
        private val openView: TextView = view.findViewById(R.id.item_location_open)
        private val closeView: TextView = view.findViewById(R.id.item_location_close)

        /**
         * Kept so the click listener set once in init reports whichever address the recycled row
         * shows now.
         */
        private var address: PickupAddress? = null

        init {
            view.background = ShapeBackground.createBackground(view.context, 0f)
            view.setOnClickListener {
                address?.let { itemClickListener?.invoke(it) }
            }
        }

        fun bind(item: PickupAddress) {
            address = item
            locationNameView.text = item.showingPickupAddress

            val schedule = scheduleProvider?.findTimePeriod(address = item)
            // Without a provider or a period, only the closed label is shown.
            if (schedule == null) {
                ViewUtils.hide(workTimeView)
                ViewUtils.hide(openView)
                ViewUtils.show(closeView)
            } else {
                ViewUtils.show(workTimeView)
                val isDayOff = schedule.isDayOff
                workTimeView.text = if (isDayOff) {
                    getStringResource(R.string.about_day_off)
                } else {
                    schedule.toString()
                }
                val isOpen = scheduleProvider?.run { isPickupOpen(item) } ?: false
                // A row reads open only if isPickupOpen returns true and the period is not a day
                // off; exactly one of the two labels is visible.
                val open = isOpen && !isDayOff
                ViewUtils.setVisible(openView, open)
                ViewUtils.setVisible(closeView, !open)
            }
        }
    }
}
