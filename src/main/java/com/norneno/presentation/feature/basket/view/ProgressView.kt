/*
 * Custom frame view that swaps between an indeterminate spinner and a done icon, implementing
 * LoadingView so callers drive it through showProgress and showDone. Those two methods also set
 * the done flag, and the click listener reads that flag, so doneClicked fires only while the
 * spinner is shown.
 */
package com.norneno.presentation.feature.basket.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import app.ui.util.dpToPx
import app.ui.util.getDefaultColor
import app.ui.util.getDimensionPixelSize
import app.ui.util.getThemeColor
import app.ui.util.hide
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.utils.ShapeBackground
import kotlinx.android.synthetic.main.custom_progress.view.*

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
        LoadingView {

    // while set, clicks are ignored
    private var done = false
    // Callback run on a tap while the view is in the progress state; when null, taps do nothing.
    var doneClicked: (() -> Unit)? = null

    init {
        // Inflation must come first because progressDone, progressBar and progressBackground below
        // are children of the inflated layout.
        inflate(context, R.layout.custom_progress, this)
        setOnClickListener {
            if (done) return@setOnClickListener
            doneClicked?.invoke()
        }
        progressDone.setImageColor(context.getThemeColor(R.attr.colorButtonText))
        // The ?. skips tinting when no indeterminate drawable is set; MULTIPLY tints the spinner
        // with the same theme color as the done icon.
        progressBar.indeterminateDrawable?.setColorFilter(context.getThemeColor(R.attr.colorButtonText), PorterDuff.Mode.MULTIPLY)

        // In the layout editor a fixed 12 dp radius is used instead of the main_radius dimension.
        val radius = if (isInEditMode) context.dpToPx(12).toFloat()
        else getDimensionPixelSize(R.dimen.main_radius).toFloat()

        progressBackground.background = ShapeBackground.createShape(
                context.getDefaultColor(),
                context.getThemeColor(R.attr.colorBackgroundSelected),
                radius)

        // The view starts in the progress state, which also resets done to false.
        showProgress()
    }

    override fun showDone() {
        done = true
        progressDone.show()
        progressBar.hide()
    }

    override fun showProgress() {
        done = false
        progressDone.hide()
        progressBar.show()
    }

}
