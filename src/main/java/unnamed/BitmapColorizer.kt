package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.annotation.ColorInt

/**
 * Перекрашивает изменяемый рисунок в один цвет, сохраняя его прозрачность
 */
object BitmapColorizer {

    fun colorize(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
        Canvas(bitmap).drawColor(color, PorterDuff.Mode.SRC_IN)
        return bitmap
    }
}
