/*
 * Extension properties on View find the progress layout's done image, progress bar and background
 * by id under the receiver, searching again on each read.
 */
package kotlinx.android.synthetic.main.custom_progress.view

import android.view.View
import android.widget.ProgressBar
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.base.view.BaseImageView

/**
 * Виды разметки custom_progress
 */
val View.progressDone: BaseImageView get() = findViewById(R.id.progressDone)

val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)

val View.progressBackground: View get() = findViewById(R.id.progressBackground)
