/*
 * Wraps a vertical list of cart items in a FrameLayout and forwards setItems and the click
 * listener to the inner adapter.
 */
package app.offer.free

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem

class SpecialOfferFreeItemsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This initializer runs before init, so the adapter already exists when it is attached to the
     * list.
     */
    private val adapter = SpecialOfferFreeAdapter()

    private val recyclerView: RecyclerView

    /**
     * The setter passes the listener to the adapter and also stores it, so the getter returns the
     * last value set.
     */
    var clickListener: ((CartItem) -> Unit)? = null
        set(value) {
            adapter.clickListener = value
            field = value
        }

    init {
        inflate(context, R.layout.custom_special_offer_free_items, this)

        recyclerView = findViewById(R.id.special_offer_free_items_list)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun setItems(items: List<CartItem>) = adapter.setItems(items)
}
