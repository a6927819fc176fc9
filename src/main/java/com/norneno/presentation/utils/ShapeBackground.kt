/*
 * Builds rounded GradientDrawable backgrounds. DEFAULT.create and createBackground fill with the
 * theme's window background colour. createShape gives a StateListDrawable that swaps to the
 * pressed colour while the view is pressed.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Скруглённые фоны видов
 */
enum class ShapeBackground {
    DEFAULT;

    fun create(context: Context): Drawable = createBackground(context)

    companion object {
        /** Фон цвета окна темы со скруглением [radius] (по умолчанию main_radius) */
        fun createBackground(context: Context, radius: Float = context.resources.getDimension(R.dimen.main_radius)): Drawable =
            roundedShape(context.getThemeColor(R.attr.colorWindowBackground), radius)

        /** Фон цвета [color], при нажатии [pressedColor] */
        fun createShape(@ColorInt color: Int, @ColorInt pressedColor: Int, radius: Float): Drawable =
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), roundedShape(pressedColor, radius))
                // The empty state set matches any state and the first matching entry wins, so this
                // entry must come after the pressed entry.
                addState(intArrayOf(), roundedShape(color, radius))
            }

        // Each call builds a new drawable, so views given these backgrounds do not share one
        // drawable.
        private fun roundedShape(@ColorInt color: Int, radius: Float) = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }
}
