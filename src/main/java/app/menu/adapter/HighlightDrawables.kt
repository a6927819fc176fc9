/*
 * Builds a row background that shows a highlight color while the view is activated and also gives
 * press feedback. createBackground picks the variant by API level: from Lollipop a ripple wrapping
 * an activated/normal state list, before it a plain state list that covers the pressed state as
 * well. Both use a transparent normal color.
 */
package app.menu.adapter

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import androidx.annotation.ColorInt
import app.ui.util.getColorSafe
import by.NorneNo.ZhodinoSushiFresh.R

object HighlightDrawables {

    private fun createStateDrawable(@ColorInt colorHighlight: Int, @ColorInt colorNormal: Int): Drawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_activated), ColorDrawable(colorHighlight))
        // The empty state set matches every state and StateListDrawable takes the first match, so
        // it must be added last or the highlight would never show.
        drawable.addState(intArrayOf(), ColorDrawable(colorNormal))

        return drawable
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createRippleDrawable(@ColorInt colorHighlight: Int, @ColorInt colorNormal: Int): Drawable {
        // A single empty state set means the ripple uses the highlight color in every state.
        val rippleColorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(colorHighlight))
        return RippleDrawable(rippleColorStateList, createStateDrawable(colorHighlight, colorNormal), null)
    }

    /**
     * Создать drawable фона представления в подсвеченном/обычном состояниях.
     *
     * @param context: контекст.
     */
    fun createBackground(context: Context): Drawable {
        val highlightColor = context.getColorSafe(R.color.shadow_color_left_menu, false)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Press feedback comes from the ripple here, so its content only needs the activated
            // state.
            createRippleDrawable(highlightColor, Color.TRANSPARENT)
        } else {
            createPressedDrawable(highlightColor, Color.TRANSPARENT)
        }
    }

    /**
     * Создать drawable с подсветкой в нажатом и активированном состояниях.
     */
    private fun createPressedDrawable(@ColorInt colorHighlight: Int, @ColorInt colorNormal: Int): Drawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(colorHighlight))
        drawable.addState(intArrayOf(android.R.attr.state_activated), ColorDrawable(colorHighlight))
        drawable.addState(intArrayOf(), ColorDrawable(colorNormal))

        return drawable
    }
}
