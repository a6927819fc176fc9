/*
 * Supplies sale rows to a RecyclerView through the paginated base adapter. Each row is inflated
 * from the sale list layout and wrapped in a holder that uses the root view as a SalesItemView.
 * Binding hands the item at that position, which may be null, straight to that view.
 */
package app.sales.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.sale.Sale
import com.norneno.presentation.base.adapter.paging.PaginatedAdapter
import com.norneno.presentation.feature.sale.view.SalesItemView

class SalesAdapter : PaginatedAdapter<Sale, SalesAdapter.SaleViewHolder>() {

    init {
        setLoadingEnabled(false)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): SaleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.list_item_sale, parent, false)
        return SaleViewHolder(itemView)
    }

    override fun onBindContentViewHolder(holder: SaleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SaleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The cast requires the root of list_item_sale to be a SalesItemView; any other root
         * throws ClassCastException when the holder is created.
         */
        private val salesItemView = view as SalesItemView

        fun bind(sale: Sale?) {
            salesItemView.bind(sale)
        }
    }
}
