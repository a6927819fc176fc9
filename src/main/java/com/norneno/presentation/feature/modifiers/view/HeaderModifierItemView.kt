/*
 * Shows one food at the top of the modifier screen: its image, labels, name, description,
 * parameter choice, count and prices, all read from the Food passed to bind. The container's
 * orientation follows the device orientation. It is applied on attach and on each configuration
 * change, and it resizes the image box and picks the landscape or portrait image. Picking a
 * parameter or pressing the counter writes into that same Food and then calls changeListener.
 * Because food is lateinit, reaching updateImage through updateOrientation before bind throws.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView

import app.ui.presentation.base.cost.CostAnimator
import app.menu.adapter.LabelAdapter
import app.ui.util.bindView
import app.ui.util.visible

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.data.dto.foods.Food
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.ItemOffsetDecoration
import com.norneno.presentation.base.view.ParameterView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.costView.CostTextView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class HeaderModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val container by bindView<LinearLayout>(R.id.item_modifier_container)
    private val imageContainer by bindView<RelativeLayout>(R.id.item_modifier_image_container)
    private val imageView by bindView<WebImageView>(R.id.item_modifier_image)
    private val labelRecycler by bindView<RecyclerView>(R.id.item_modifier_label_container)
    private val nameTextView by bindView<TextView>(R.id.item_modifier_name)
    private val descriptionTextView by bindView<TextView>(R.id.item_modifier_name_description)
    private val parameterView by bindView<ParameterView>(R.id.item_modifier_parameter)
    private val priceTextView by bindView<CostTextView>(R.id.item_modifier_price)
    private val oldPriceTextView by bindView<CostTextView>(R.id.item_modifier_old_price)
    private val counterView by bindView<CounterView>(R.id.food_item_counter)

    /**
     * Passed to ItemOffsetDecoration for the label list, once as its first argument and once as
     * its last.
     */
    private var littlePadding: Int = resources.getDimensionPixelOffset(R.dimen.padding_little)
    private var labelAdapter: LabelAdapter? = null

    /**
     * Invoked only after a user change to the count or the chosen parameter, never by bind itself.
     */
    var changeListener: (() -> Unit)? = null
    private lateinit var food: Food

    /**
     * Reads the orientation last applied to the container, so HORIZONTAL here means landscape was
     * applied last.
     */
    private val previousOrientation: Int
        get() = container.orientation

    private fun updateImage() {
        // For example, once landscape is applied the container is HORIZONTAL and
        // food.image?.landscape is loaded. With no image, null is passed to loadImage.
        val imageToShow = when (previousOrientation) {
            LinearLayout.HORIZONTAL -> food.image?.landscape
            else -> food.image?.portrait
        }

        imageView.loadImage(imageToShow, animate = false, scaleType = ImageView.ScaleType.CENTER_CROP)
    }

    private fun updateLabels() {
        labelRecycler.visible(food.labels.isNotEmpty())
        if (food.labels.isNotEmpty()) {
            // The adapter, flow layout manager and decoration are created only once, on the first
            // non-empty label list. Running addItemDecoration on every bind would stack offsets.
            if (labelAdapter == null) {
                labelAdapter = LabelAdapter()
                labelRecycler.adapter = labelAdapter
                labelRecycler.layoutManager = FlowLayoutManager().apply {
                    isAutoMeasureEnabled = true
                }
                labelRecycler.addItemDecoration(ItemOffsetDecoration(littlePadding, 0, 0, littlePadding))
            }
            labelAdapter?.setItems(food.labels)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies the current orientation on attach, because onConfigurationChanged only reports
        // later changes.
        with(container) {
            updateOrientation(resources.configuration.orientation)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null config ends in the early return of updateOrientation and changes nothing.
        updateOrientation(newConfig?.orientation)
    }

    private fun updateOrientation(orientation: Int?, force: Boolean = false) {
        orientation ?: return
        // Only ORIENTATION_LANDSCAPE maps to HORIZONTAL. Portrait and undefined both map to
        // VERTICAL.
        val newOrientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.HORIZONTAL

        } else {
            LinearLayout.VERTICAL
        }
        // When the orientation is unchanged, layout params, the image and the parameters are left
        // alone, so rebinding or attaching again does not reload the image.
        if (previousOrientation != newOrientation || force) {
            // Horizontal gives a square image box beside the text. Vertical gives a full-width box
            // with a fixed height.
            val newLayoutParams = if (newOrientation == LinearLayout.HORIZONTAL) {
                val imageSize = context.resources.getDimensionPixelOffset(R.dimen.food_item_image_height_width_horizontal)
                LinearLayout.LayoutParams(imageSize, imageSize)
            } else {
                val imageSize = context.resources.getDimensionPixelOffset(R.dimen.food_item_image_height_vertical)
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize)
            }
            container.orientation = newOrientation
            imageContainer.layoutParams = newLayoutParams
            updateImage()
            // Forced, so the parameter items are redrawn for the new layout but the existing
            // selection listener is kept.
            updateParameters(force = true)
        }
    }

    fun bind(food: Food) {
        this.food = food

        // A count below 1 is raised to 1, so an item starts with a quantity of at least one. For
        // example, 0 becomes 1.
        if (food.modifierCount < 1) {
            food.modifierCount = 1
        }

        updateImage()
        updateLabels()

        nameTextView.text = food.name
        descriptionTextView.text = food.description

        updateParameters()
        updateCounter()
        updatePrices()

        // The listener is replaced on each bind and captures the food passed here.
        counterView.setListener(object : CounterView.Listener {
            override fun onDecrement() {
                // The count never drops below 1: at 1 it stays 1, but the counter is still
                // refreshed and changeListener still fires. Increment has no upper limit.
                if (food.modifierCount > 1) {
                    food.modifierCount--
                }
                updateCounter()
                changeListener?.invoke()
            }

            override fun onIncrement() {
                food.modifierCount++
                updateCounter()
                changeListener?.invoke()
            }
        })

        with(oldPriceTextView) {
            // The strike-through flag is OR'd in, so repeated binds leave it set just once.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun updateParameters(force: Boolean = false) {
        val parameters = food.parameters
        parameterView.updateItems(parameters, food.chosenParameter, animate = false)
        // When forced, only the items are refreshed and the listener is left as it is
        if (force) return
        parameterView.setListener { parameter ->
            parameter.categoryModifiers = food.chosenParameter.categoryModifiers
            food.chosenParameter = parameter
            // Only a user pick animates the price. Bind and orientation changes set it directly.
            updatePrices(animated = true)
            changeListener?.invoke()
        }
    }

    private fun updatePrices(animated: Boolean = false) {
        val cost = food.chosenParameter.cost
        val oldCost = food.chosenParameter.oldCost
        // An oldCost above zero means a crossed-out earlier price is shown. For example, cost 10
        // and oldCost 12 show both, while oldCost 0 hides the old price and leaves its text unset.
        val hasOldCost = oldCost > 0

        oldPriceTextView.visible(hasOldCost)

        if (animated) {
            CostAnimator.animateCost(priceTextView, cost)
            if (hasOldCost) {
                CostAnimator.animateCost(oldPriceTextView, oldCost)
            }
        } else {
            priceTextView.setCost(cost)
            if (hasOldCost) {
                oldPriceTextView.setCost(oldCost)
            }
        }
    }

    private fun updateCounter() {
        val count = food.modifierCount
        // The empty state is shown only for a count of 0, and setCount is called only for positive
        // counts.
        counterView.showEmptyState(count == 0)
        if (count > 0) {
            counterView.setCount(count)
        }
    }
}
