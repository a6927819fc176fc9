/*
 * Shows LocationModel rows in a RecyclerView with an icon and a name, and passes the tapped row's
 * model id to itemClickListener. Each holder installs its click listener once, in init, and keeps
 * the id of the model it was last bound to. A click therefore reports the row's current id even
 * after the view has been recycled.
 */
package location.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.lazyFindView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.locations.LocationModel
import com.norneno.uikit.recyclerlist.ListAdapterBase

class LocationListAdapter(itemList: List<LocationModel>, val itemClickListener: (String?) -> Unit) :
    ListAdapterBase<LocationModel, LocationListAdapter.LocationViewHolder>(itemList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_list, parent, false)
        return LocationViewHolder(view)
    }

    override fun bindViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView by lazyFindView<ImageView>(itemView, R.id.item_location_icon)
        private val nameView by lazyFindView<TextView>(itemView, R.id.item_location_name)

        /**
         * Stays null until the first bind, so a tap before that passes null to the callback.
         */
        private var modelId: String? = null

        init {
            itemView.setOnClickListener { itemClickListener(modelId) }
        }

        fun bind(model: LocationModel) {
            this.modelId = model.modelId
            iconView.setImageResource(model.iconResId)
            nameView.text = model.name
        }
    }
}
