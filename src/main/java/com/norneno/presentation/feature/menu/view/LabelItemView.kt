/*
 * A label chip reports a tap as its label when not selected and as null when selected, and leaves
 * it to the caller to set the new selection. setSelected is overridden so each change of selection
 * repaints the background and text colours.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.getDefaultColor
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.Label

/**
 * Метка блюд; нажатие выбирает её или снимает выбор (null)
 */
class LabelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var label: Label? = null
    private var labelListener: ((Label?) -> Unit)? = null

    init {
        // The click itself leaves isSelected unchanged, so the listener sees the state from before
        // the tap.
        setOnClickListener { labelListener?.invoke(if (isSelected) null else label) }
        updateColors()
    }

    fun setLabelListener(listener: (Label?) -> Unit) {
        labelListener = listener
    }

    fun setLabel(label: Label) {
        this.label = label
        text = label.name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateColors()
    }

    private fun updateColors() {
        if (isSelected) {
            setBackgroundColor(context.getDefaultColor())
            setTextColor(context.getThemeColor(R.attr.colorButtonText))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(context.getThemeColor(R.attr.colorMainText))
        }
    }
}
