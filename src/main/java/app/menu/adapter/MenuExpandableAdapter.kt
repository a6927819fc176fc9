/*
 * Shows the menu as an expandable list with two levels of category rows above food rows, built on
 * ExpandableAdapter. The base class calls the create and bind hooks for each row kind. Both
 * category kinds inflate list_item_category_menu and bind through CategoryView, and the top level
 * also learns whether it is the last row. Foods use FoodItemView rows bound as in the flat food
 * list. highlightFood looks up a food's row by position and calls highlight on it when that row is
 * on screen.
 */
package app.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.domain.Basket
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.presentation.base.view.expandable.ExpandableAdapter
import com.norneno.presentation.base.view.expandable.ExpandableViewHolder
import com.norneno.presentation.base.view.expandablerecycler.model.Child
import com.norneno.presentation.base.view.expandablerecycler.model.GrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.Parent
import com.norneno.presentation.base.view.expandablerecycler.enums.ItemPosition
import com.norneno.presentation.feature.menu.view.CategoryGroupHolder
import com.norneno.presentation.feature.menu.view.CategoryView
import com.norneno.presentation.feature.menu.view.CategoryViewHolder
import com.norneno.presentation.feature.menu.view.FoodItemView

class MenuExpandableAdapter(
    val itemListener: FoodItemView.FoodItemListener,
    val favorites: FavoritesStore,
    val basket: Basket
) : ExpandableAdapter<Food, CategoryFood, CategoryFood, ExpandableViewHolder, ExpandableViewHolder>() {

    override fun bindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Food, itemPosition: ItemPosition) {
        bindFood(holder, position, item, itemPosition)
    }

    override fun bindGrandparentViewHolder(holder: ExpandableViewHolder, position: Int, item: CategoryFood, itemPosition: ItemPosition) {
        // The holder handed to either category bind must implement CategoryView, or this cast
        // throws ClassCastException.
        bindCategoryLast(holder as CategoryView, position, item, itemPosition)
    }

    override fun bindParentViewHolder(holder: ExpandableViewHolder, position: Int, item: CategoryFood, itemPosition: ItemPosition) {
        bindCategoryView(holder as CategoryView, position, item, itemPosition)
    }

    override fun createChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildFoodHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_child, parent, false))
    }

    override fun createParentViewHolder(parent: ViewGroup, viewType: Int): CategoryGroupHolder {
        return CategoryGroupHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_category_menu, parent, false))
    }

    override fun createGrandparentViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_category_menu, parent, false))
    }

    fun bindCategoryView(holder: CategoryView, position: Int, item: CategoryFood?, itemPosition: ItemPosition) {
        item?.let { holder.bind(it, itemPosition) }
    }

    fun bindCategoryLast(holder: CategoryView, position: Int, item: CategoryFood?, itemPosition: ItemPosition) {
        // The last-row flag compares with this adapter's itemCount, e.g. position 9 of 10 rows
        // gives true.
        item?.let { holder.bind(it, itemPosition, position == itemCount - 1) }
    }

    /**
     * position and itemPosition are unused here; a null item leaves the row unbound.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindFood(holder: RecyclerView.ViewHolder, position: Int, item: Food?, itemPosition: ItemPosition) {
        item?.let { (holder as ChildFoodHolder).bind(it) }
    }

    fun highlightFood(food: Food): Boolean {
        // A negative index means the food is not among the children.
        val position = indexOfChild(food)
        if (position < 0)
            return false

        (recyclerView?.findViewHolderForAdapterPosition(position) as? ChildFoodHolder)?.let {
            (it.itemView as FoodItemView).highlight()
            // Reached only when the row is laid out and holds a ChildFoodHolder;
            // findViewHolderForAdapterPosition gives null for a row not laid out, the as? cast
            // gives null for another row kind, and a null recyclerView skips the lookup, all
            // ending in false.
            return true
        }
        return false
    }


    inner class ChildFoodHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * list_item_child must have a FoodItemView root for this cast to succeed.
         */
        private val foodItemView = view as FoodItemView

        fun bind(item: Food) {
            // Favorite state is read from the store on every bind, so a rebind picks up changes.
            foodItemView.bind(item, itemListener, adapterPosition == itemCount - 1, favorites.isFavorite(item.id), basket)
        }
    }
}
