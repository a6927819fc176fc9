/*
 * A menu dish row shows the chosen parameter's price, old price and basket count, and passes add,
 * decrement, modifier and favourite taps to a FoodItemListener. bind keeps the dish, listener,
 * basket and favourite flag in fields. The handlers set in onFinishInflate read those fields at
 * tap time, so a reused row acts on the dish it was last bound to. Tapping the parameter moves the
 * dish to its next parameter, takes that parameter's count from the basket and redraws through
 * updateParameter.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import app.ui.util.bindView
import app.ui.util.formatWithUnit
import app.ui.util.getThemeColor
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.Food
import com.norneno.domain.Basket
import com.norneno.presentation.base.view.WebImageView

/**
 * Блюдо в меню: картинка, название, параметр, цена, счётчик в корзине, избранное и модификаторы
 */
class FoodItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * toggleFavorite flips the row's state only when onFavorite or onUnfavorite returns true.
     */
    interface FoodItemListener {
        fun onAdd(foodItem: Food)

        fun onDecrement(foodItem: Food)

        /** @return блюдо добавлено в избранное */
        fun onFavorite(foodItem: Food?): Boolean

        fun onModifiers(foodItem: Food?)

        /** @return блюдо убрано из избранного */
        fun onUnfavorite(foodId: Int): Boolean
    }

    private val imageView by bindView<WebImageView>(R.id.food_item_image)
    private val nameView by bindView<TextView>(R.id.food_item_name)
    private val descriptionView by bindView<TextView>(R.id.food_item_description)
    private val parameterView by bindView<TextView>(R.id.food_item_parameter)
    private val priceView by bindView<TextView>(R.id.food_item_price)
    private val oldPriceView by bindView<TextView>(R.id.food_item_old_price)
    private val favoriteView by bindView<CheckBox>(R.id.food_item_favorite)
    private val minusView by bindView<TextView>(R.id.food_item_minus)
    private val countView by bindView<TextView>(R.id.food_item_count)
    private val addView by bindView<TextView>(R.id.food_item_add)
    private val modifiersView by bindView<TextView>(R.id.food_item_modifiers)
    private val dividerView by bindView<android.view.View>(R.id.food_item_divider)

    private var food: Food? = null
    private var listener: FoodItemListener? = null
    private var basket: Basket? = null
    private var isFavorite = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Before any bind, add and minus taps do nothing and onModifiers gets null.
        addView.setOnClickListener { food?.let { listener?.onAdd(it) } }
        minusView.setOnClickListener { food?.let { listener?.onDecrement(it) } }
        modifiersView.setOnClickListener { listener?.onModifiers(food) }
        parameterView.setOnClickListener { nextParameter() }
        favoriteView.setOnClickListener { toggleFavorite() }
    }

    fun bind(food: Food, listener: FoodItemListener, isLast: Boolean, isFavorite: Boolean, basket: Basket) {
        this.food = food
        this.listener = listener
        this.basket = basket
        this.isFavorite = isFavorite

        imageView.setVisible(food.image?.portrait != null)
        food.image?.portrait?.let { imageView.loadImage(it) }
        nameView.text = food.name
        descriptionView.text = food.description
        descriptionView.setVisible(!food.description.isNullOrEmpty())
        dividerView.setVisible(!isLast)
        favoriteView.isChecked = isFavorite
        updateParameter()
    }

    /** Кратко подсвечивает блюдо после изменения */
    fun highlight() {
        setBackgroundColor(context.getThemeColor(R.attr.colorBackgroundSelected))
        // Clearing the background afterwards also drops any background the row had before the
        // highlight.
        postDelayed({ background = null }, HIGHLIGHT_DURATION)
    }

    private fun updateParameter() {
        val food = food ?: return
        val parameter = food.chosenParameter
        parameterView.text = parameter.fullDescription
        // The field also shows with an empty description when there are at least two parameters,
        // so it can still be tapped to cycle them.
        parameterView.setVisible(parameter.fullDescription.isNotEmpty() || (food.parameters?.size ?: 0) > 1)
        priceView.text = parameter.cost.formatWithUnit()
        oldPriceView.text = parameter.oldCost.formatWithUnit()
        // An old cost of 0 or less hides the old price.
        oldPriceView.setVisible(parameter.oldCost > 0)
        modifiersView.setVisible(parameter.isHaveModifiers)

        // A count of zero hides both the count and the minus button.
        val count = food.parameterCount
        countView.text = count.toString()
        countView.setVisible(count > 0)
        minusView.setVisible(count > 0)
    }

    /** Следующий параметр блюда; счётчик берётся из корзины */
    private fun nextParameter() {
        val food = food ?: return
        val size = food.parameters?.size ?: 0
        // With 0 or 1 parameters the tap does nothing.
        if (size < 2) return
        // The position wraps around: with 3 parameters, position 2 moves to 0.
        food.chosenParameterPosition = (food.chosenParameterPosition + 1) % size
        // The count comes from the first non-offer basket line whose parameter matches; no match,
        // or no basket, gives 0.
        val line = basket?.items?.firstOrNull {
            !it.isOfferItem && it.chosenParameter.sameWithParameter(food.chosenParameter)
        }
        food.parameterCount = line?.count ?: 0
        updateParameter()
    }

    private fun toggleFavorite() {
        val food = food
        val listener = listener
        if (food != null && listener != null) {
            // The current flag picks removal or addition, and the listener's result says whether
            // the change took effect.
            val changed = if (isFavorite) listener.onUnfavorite(food.id) else listener.onFavorite(food)
            if (changed) isFavorite = !isFavorite
        }
        // The checkbox toggles itself when tapped, so it is reset to isFavorite, which undoes the
        // tap when nothing changed or no dish is bound.
        favoriteView.isChecked = isFavorite
    }

    private companion object {
        const val HIGHLIGHT_DURATION = 600L
    }
}
