/*
 * Returns the pixel width of one grid column rather than a count. It takes the screen width,
 * removes two outer big spacings and one big spacing between each pair of columns, and divides by
 * the column count.
 */
package app.ui.layout

import android.content.res.Configuration
import app.ui.util.getColumnCount
import app.ui.util.getDimensionPixelSize
import app.ui.util.getScreenWidthPx
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Globals

object SpanCountCalculator {
    fun getSpanCount(): Int {
        val context = Globals.application

        var extraSpanCount = 0

        val columnCount = context.getColumnCount()
        val orientation = context.resources.configuration.orientation

        // In a single landscape column, the horizontal image size is subtracted from the width.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation && columnCount == 1) {
            extraSpanCount -= context.resources.getDimensionPixelOffset(R.dimen.food_item_image_height_width_horizontal)
        }

        val spacingBig: Int = getDimensionPixelSize(R.dimen.spacing_big)

        // Example: width 1080, spacing 16, 2 columns gives (1080 - 32 - 16) / 2 = 516.
        return (context.getScreenWidthPx() - spacingBig * 2 - spacingBig * (columnCount - 1)) / columnCount + extraSpanCount
    }
}
