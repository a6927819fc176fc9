/*
 * Displays cart items as rows, each with a circular image, name, description, weight text and a
 * divider. setItems replaces the whole list and rebinds every row. Each holder attaches its click
 * handler once, when it is created, and remembers the item it last bound, so a click reports
 * whichever item the row currently shows through clickListener.
 */
package app.offer.free

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.hide
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem
import com.norneno.presentation.base.view.BaseTextView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.utils.ShapeBackground

class SpecialOfferFreeAdapter : RecyclerView.Adapter<SpecialOfferFreeAdapter.ItemViewHolder>() {

    /**
     * Owned copy: setItems copies the elements, so later changes to the caller's list stay unseen
     * until setItems is called again.
     */
    private val items = mutableListOf<CartItem>()

    /**
     * Read at click time, so it may be assigned after rows exist; while it is null, clicks do
     * nothing.
     */
    var clickListener: ((CartItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CartItem>) {
        this.items.clear()
        this.items.addAll(items)
        // A full refresh also rebinds the former last row, so its divider is shown again when
        // items are appended.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_special_offer_free, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        holder.bind(items[position])

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Null until the first bind, so a click before that is ignored.
        private var item: CartItem? = null

        private val image = view.findViewById<WebImageView>(R.id.item_free_image)
        private val name = view.findViewById<BaseTextView>(R.id.item_free_name)
        private val description = view.findViewById<BaseTextView>(R.id.item_free_description)
        private val weight = view.findViewById<BaseTextView>(R.id.item_free_weight)

        private val divider = view.findViewById<View>(R.id.item_free_divider)

        init {
            view.setOnClickListener { item?.let { clickListener?.invoke(it) } }
            image.background = ShapeBackground.DEFAULT.create(itemView.context)
        }

        fun bind(item: CartItem) {
            this.item = item

            image.loadImage(item.image, isCircleTransform = true)
            name.text = item.name
            description.text = item.description
            weight.text = item.chosenParameter.fullDescription

            // For example, with three items only position 2 equals 3 - 1, so only that row loses
            // its divider.
            if (adapterPosition == itemCount - 1) {
                // special hidden divider for last list item
                divider.hide()
            } else {
                divider.show()
            }
        }
    }
}
