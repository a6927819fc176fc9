/*
 * A sale row fills its image, name and description from a Sale and hides each part whose data is
 * missing or empty. A null sale hides all three.
 */
package com.norneno.presentation.feature.sale.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import app.ui.util.bindView
import app.ui.util.setVisible
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.sale.Sale
import com.norneno.presentation.base.view.WebImageView

/**
 * Акция в списке: картинка, название и описание
 */
class SalesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView by bindView<WebImageView>(R.id.sale_item_image)
    private val nameView by bindView<TextView>(R.id.sale_item_name)
    private val descriptionView by bindView<TextView>(R.id.sale_item_description)

    fun bind(sale: Sale?) {
        val image = sale?.image?.portrait
        // Visibility is set on every bind, so a row reused for a sale without a portrait image
        // hides the image view instead of showing it for the last sale.
        imageView.setVisible(image != null)
        image?.let { imageView.loadImage(it) }
        nameView.text = sale?.name
        nameView.setVisible(!sale?.name.isNullOrEmpty())
        descriptionView.text = sale?.description
        descriptionView.setVisible(!sale?.description.isNullOrEmpty())
    }
}
