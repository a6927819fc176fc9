/*
 * Shows a food editor as one list: position 0 is a header for the food, and each later position is
 * the title of a modifier group. The header receives the change callback, and each group title
 * receives the shared modifier listener. View type alone decides which holder is created and how
 * it is bound.
 */
package app.ui.modifiers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.presentation.feature.modifiers.view.HeaderModifierItemView
import com.norneno.presentation.feature.modifiers.view.TitleModifierItemView
import com.norneno.presentation.feature.modifiers.view.listener.ModifierListener

class ModifiersAdapter(
    private var food: Food,
    private var modifierGroups: List<CategoryModifiers>,
    private val modifierListener: ModifierListener,
    private val onChange: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra row is the header, so even with no modifier groups the list shows one row.
     */
    override fun getItemCount(): Int = modifierGroups.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No other branch is needed, because getItemViewType returns only these two types.
        when (holder.itemViewType) {
            VIEW_TYPE_MODIFIER_HEADER -> {
                (holder as HeaderViewHolder).bind(food, onChange)
            }
            VIEW_TYPE_MODIFIER_TITLE -> {
                (holder as TitleViewHolder).bind(modifierGroups[position - 1])
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the header type gets a title holder.
        return if (viewType == VIEW_TYPE_MODIFIER_HEADER) {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_modifier_header, parent, false)
            )
        } else {
            TitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_modifier_title, parent, false)
            )
        }
    }

    /**
     * Only position 0 is the header, so the header never repeats and never moves.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) {
        VIEW_TYPE_MODIFIER_HEADER
    } else {
        VIEW_TYPE_MODIFIER_TITLE
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The header layout must inflate a HeaderModifierItemView root, or this cast fails when
         * the holder is created.
         */
        private val view = view as HeaderModifierItemView

        fun bind(food: Food, onChange: () -> Unit) {
            view.bind(food)
            // Set again on every bind, so a recycled header view always calls the current
            // adapter's callback.
            view.changeListener = onChange
        }
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The title layout must inflate a TitleModifierItemView root for this cast to succeed.
         */
        private val view = view as TitleModifierItemView

        fun bind(modifiers: CategoryModifiers) {
            view.bind(modifiers, modifierListener)
        }

    }

    companion object {

        /**
         * Public, unlike the row types in the modifier list adapter, so code outside this adapter
         * can refer to these view types.
         */
        const val VIEW_TYPE_MODIFIER_HEADER = 1
        const val VIEW_TYPE_MODIFIER_TITLE = 2
    }
}
