/*
 * Inflates nothing itself: bind finds the logo among the children from its layout and sets the app
 * icon.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Шапка левого меню с логотипом заведения
 */
class LeftMenuHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun bind() {
        // Without that child, findViewById returns null and this call throws.
        findViewById<ImageView>(R.id.left_drawer_image_logotype).setImageResource(R.mipmap.ic_icon)
    }
}
