/*
 * Shows a flat list of foods in a RecyclerView; the base class holds the items and calls bindItem,
 * which hands each food to a FoodItemView along with the shared listener, its favorite flag from
 * the store and the basket.
 */
package app.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.Food
import com.norneno.domain.Basket
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.uikit.recyclerlist.ListAdapterBase

class FoodListAdapter(
    val itemListener: FoodItemView.FoodItemListener,
    items: List<Food>,
    val favorites: FavoritesStore,
    val basket: Basket
) : ListAdapterBase<Food, FoodListAdapter.FoodListHolder>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FoodListHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_child, parent, false))
    }

    override fun bindItem(holder: FoodListHolder?, position: Int) {
        holder?.bind(getItem(position))
    }


    inner class FoodListHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The root of list_item_child must be a FoodItemView, or this cast throws
         * ClassCastException.
         */
        private val foodItemView = view as FoodItemView

        fun bind(item: Food) {
            // The last-row flag is true only at index itemCount - 1, for example index 4 of 5
            // items.
            foodItemView.bind(item, itemListener, adapterPosition == itemCount - 1, favorites.isFavorite(item.id), basket)
        }
    }
}
