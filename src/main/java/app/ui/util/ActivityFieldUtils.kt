/*
 * Maps each ActivityField value to the resources the UI shows for it: screen titles, modifier
 * titles, icons, side-menu icons, plural modifier counts and a recolored empty-order picture.
 * Every mapping is an exhaustive when expression, so a new enum value will not compile until each
 * mapping covers it. The drawable builder reads two theme colors through getThemeColor and the
 * brand color through getDefaultColor, so its result follows the current theme.
 */
package app.ui.util

import android.content.Context
import android.graphics.drawable.Drawable

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.data.dto.ActivityField

import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable

val ActivityField.titleRes: Int
    get() = when (this) {
        // FLOWERS and OTHER share the catalog title; only FOOD_AND_DRINK gets the menu title.
        ActivityField.FOOD_AND_DRINK -> R.string.title_menu
        ActivityField.FLOWERS,
        ActivityField.OTHER -> R.string.title_catalog
    }

val ActivityField.modifierTitleRes: Int
    get() = when (this) {
        ActivityField.FOOD_AND_DRINK -> R.string.title_modifier_food_and_drink
        ActivityField.FLOWERS -> R.string.title_modifier_flower
        ActivityField.OTHER -> R.string.title_modifier_other
    }

val ActivityField.iconRes: Int
    get() = when (this) {
        ActivityField.FOOD_AND_DRINK -> R.drawable.ic_filled_food_and_drink
        ActivityField.FLOWERS -> R.drawable.ic_filled_flower
        ActivityField.OTHER -> R.drawable.ic_filled_other
    }

fun ActivityField.getSideMenuIconRes(active: Boolean): Int = when (this) {
    // The active flag picks the bold variant of the icon, otherwise the regular one.
    ActivityField.FOOD_AND_DRINK -> if (active) R.drawable.side_menu_bold else R.drawable.side_menu
    ActivityField.FLOWERS -> if (active) R.drawable.side_flowers_bold else R.drawable.side_flowers
    ActivityField.OTHER -> if (active) R.drawable.side_catalog_bold else R.drawable.side_catalog
}

fun ActivityField.getModifiersCountText(context: Context, count: Int): String = when (this) {
    // count is passed twice: first as the quantity that picks the plural form, then as the format
    // argument, so count 5 selects the form for 5 and prints 5.
    ActivityField.FOOD_AND_DRINK -> R.string.plurals_food_and_drink_modifiers_few.getFormattedString(count, count)
    ActivityField.FLOWERS -> R.string.plurals_flowers_modifiers_few.getFormattedString(count, count)
    ActivityField.OTHER -> R.string.plurals_other_modifiers_few.getFormattedString(count, count)
}

fun ActivityField.createEmptyOrderDrawable(context: Context): Drawable {
    // Both colors go through getThemeColor, so an attribute that resolves to the raw accent color
    // is replaced by the theme's default color, and a missing attribute gives black.
    val colorMain = context.getThemeColor(R.attr.colorEmptyIconMain)
    val colorLight = context.getThemeColor(R.attr.colorEmptyIconLight)

    val drawable = when (this) {
        ActivityField.FOOD_AND_DRINK -> {
            VectorMasterDrawable(context, R.drawable.empty_order_food_and_drink).apply {
                // Paths are looked up by name in the vector; a name the drawable lacks returns
                // null, and the safe call skips it instead of failing.
                getPathModelByName("path_1")?.setFillColor(colorMain)
                getPathModelByName("path_2")?.setFillColor(colorMain)
                getPathModelByName("path_3")?.setStrokeColor(colorMain)
                getPathModelByName("path_4")?.setStrokeColor(colorLight)
                getPathModelByName("path_5")?.setFillColor(colorLight)
                getPathModelByName("path_6")?.setFillColor(colorLight)
                getPathModelByName("path_7")?.setFillColor(colorLight)
            }
        }
        ActivityField.FLOWERS -> {
            VectorMasterDrawable(context, R.drawable.empty_order_flower).apply {
                getPathModelByName("path_1")?.setFillColor(colorLight)
                getPathModelByName("path_2")?.setStrokeColor(colorMain)
                getPathModelByName("path_3")?.setFillColor(colorMain)
                getPathModelByName("path_3")?.setStrokeColor(colorMain)
                getPathModelByName("path_4")?.setFillColor(colorLight)
                getPathModelByName("path_5")?.setStrokeColor(colorMain)
            }
        }
        ActivityField.OTHER -> {
            VectorMasterDrawable(context, R.drawable.empty_order_other).apply {
                getPathModelByName("path_1")?.setFillColor(colorLight)
                getPathModelByName("path_2")?.setStrokeColor(colorMain)
                getPathModelByName("path_3")?.setFillColor(colorMain)
                getPathModelByName("path_4")?.setFillColor(colorLight)
                getPathModelByName("path_5")?.setFillColor(colorLight)
            }
        }
    }

    // This runs after the when, so every variant's path_order_button, if present, takes the
    // default brand color whatever the field.
    drawable.getPathModelByName("path_order_button")?.setFillColor(context.getDefaultColor())
    return drawable
}
