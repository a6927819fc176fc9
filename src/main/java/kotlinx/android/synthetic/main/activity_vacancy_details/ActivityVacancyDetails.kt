/*
 * Extension properties on Activity return the vacancy details screen's progress view, container,
 * toolbar, button and image by id. Each read calls findViewById again, so a caller that uses one
 * view often may keep it in a local.
 */
package kotlinx.android.synthetic.main.activity_vacancy_details

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.base.view.WebImageView

/**
 * Виды разметки activity_vacancy_details
 */
val Activity.vacancyDetailsProgress: View get() = findViewById(R.id.vacancyDetailsProgress)

val Activity.vacancyDetailsContainer: ViewGroup get() = findViewById(R.id.vacancyDetailsContainer)

val Activity.vacancyDetailsToolbar: Toolbar get() = findViewById(R.id.vacancyDetailsToolbar)

val Activity.vacancyDetailsButton: View get() = findViewById(R.id.vacancyDetailsButton)

val Activity.vacancyDetailsImage: WebImageView get() = findViewById(R.id.vacancyDetailsImage)
