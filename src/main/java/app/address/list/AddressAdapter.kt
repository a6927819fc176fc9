/*
 * Lists saved addresses in a RecyclerView, one row per Address, each showing a type icon, a name
 * and a district. Rows are created here and filled through the base adapter's bindItem. Each view
 * holder attaches its three click handlers once. Those handlers read the adapter's listener
 * properties only when a click happens, so the listeners may be set or replaced after the holders
 * already exist.
 */
package app.address.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.bindView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.uikit.recyclerlist.ListAdapterBase

class AddressAdapter(
    items: List<Address>
) : ListAdapterBase<Address, AddressAdapter.AddressViewHolder>(items) {

    /**
     * Each callback gets the clicked row's adapter position. A null listener turns that click into
     * a no-op.
     */
    var containerListener: ((Int) -> Unit)? = null
    var editListener: ((Int) -> Unit)? = null
    var deleteListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun bindItem(holder: AddressViewHolder?, position: Int) {
        holder?.bindAddress(getItem(position))
    }

    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val containerView: View by view.bindView<View>(R.id.item_address_container)
        private val iconView: ImageView by view.bindView<ImageView>(R.id.item_address_icon)
        private val nameView: TextView by view.bindView<TextView>(R.id.item_address_name)
        private val districtView: TextView by view.bindView<TextView>(R.id.item_address_district)
        private val editView: View by view.bindView<View>(R.id.item_address_edit)
        private val deleteView: View by view.bindView<View>(R.id.item_address_delete)

        init {
            // adapterPosition is read inside the lambda when the click happens, not captured at
            // creation, so a recycled holder reports the row it currently shows.
            containerView.setOnClickListener({ containerListener?.invoke(adapterPosition) })
            editView.setOnClickListener({ editListener?.invoke(adapterPosition) })
            deleteView.setOnClickListener({ deleteListener?.invoke(adapterPosition) })
        }

        fun bindAddress(address: Address) {
            // An address with a null type falls back to the HOME icon.
            iconView.setImageResource(address.type?.iconRes ?: AddressType.HOME.iconRes)
            nameView.text = address.name
            districtView.text = address.districtName
        }
    }
}
