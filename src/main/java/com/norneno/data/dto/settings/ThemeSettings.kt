/*
 * Gson model of the app's look: placeholder image, field of activity, theme name, automatic theme
 * switching and main color; every field is nullable, so absent keys stay null.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import com.norneno.data.dto.ActivityField

class ThemeSettings {
    /** Image URL shown for items without an image. */
    @SerializedName("default_image") val defaultImage: String? = null
    @SerializedName("field_of_activity") val fieldOfActivity: ActivityField? = null
    @SerializedName("theme_name") val themeName: String? = null
    @SerializedName("auto_change_theme") val autoChangeTheme: Boolean? = null
    @SerializedName("color_scheme") val colorScheme: ColorScheme? = null

    class ColorScheme {
        /** "#RRGGBB". */
        @SerializedName("main_color") val mainColor: String? = null
    }
}
