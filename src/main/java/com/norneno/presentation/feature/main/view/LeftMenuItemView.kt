/*
 * Menu row that inflates nothing itself; bind finds the icon and title among children from its
 * layout and fills them from a LeftMenuItem.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.LeftMenuItem

/**
 * Строка левого меню: значок и название раздела
 */
class LeftMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun bind(item: LeftMenuItem) {
        findViewById<ImageView>(R.id.left_menu_item_icon).setImageResource(item.iconResId)
        findViewById<TextView>(R.id.left_menu_item_title).apply {
            text = item.title
            // The typeface is set on every bind, so a reused row loses bold when the item is not
            // bold.
            typeface = if (item.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
