/*
 * Shows one vacancy's details. onCreate reads the vacancy ID from the launching intent, wires the
 * toolbar and the button that opens NewCandidateActivity, then asks the injected VacancySource to
 * load the vacancy. The load goes through an AsyncCommand that is given this activity as its
 * progress view, whose showLoading and hideLoading swap the progress indicator and the content. A
 * loaded vacancy fills the image and the info container. An OK result for request code 5 closes
 * this screen.
 */
package com.norneno.presentation.feature.vacancies.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import app.vacancy.info.VacancyInfoBuilder
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.vacancy.VacancySource
import com.norneno.presentation.base.view.LoadingView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_vacancy_details.*

class VacancyDetailsActivity : BaseActivity(), LoadingView {

    // Created on first use in initVacancy and reused afterwards.
    private val vacancyInfoBuilder by lazy { VacancyInfoBuilder() }

    // Being lateinit, reading this before inject runs throws, so injection must happen before
    // onCreate calls loadVacancy.
    @Inject
    lateinit var vacancyRepository: VacancySource

    // Set in onCreate from the intent extra; stays null if the extra is absent, so the button
    // click does nothing and loadVacancy finishes.
    private var vacancyId: String? = null

    // Progress and content are never visible together; hideLoading reverses both.
    override fun showLoading() {
        show(vacancyDetailsProgress)
        hide(vacancyDetailsContainer)
    }

    override fun hideLoading() {
        hide(vacancyDetailsProgress)
        show(vacancyDetailsContainer)
    }

    private fun setupListeners() {
        vacancyDetailsToolbar.setNavigationOnClickListener { onBackPressed() }
        // The 5 here must stay in step with the 5 checked in onActivityResult.
        vacancyDetailsButton.setOnClickListener { vacancyId?.let { id -> NewCandidateActivity.start(this, id, 5) } }
    }

    private fun initVacancy(vacancy: Vacancy?) {
        // A null vacancy leaves every view untouched.
        vacancy?.let { v ->

            if (v.imageFull.isNullOrEmpty()) {
                hide(vacancyDetailsImage)
            } else {
                show(vacancyDetailsImage)
                vacancyDetailsImage.load(v.imageFull, true)
                vacancyDetailsImage.setSize(1000, 600)
            }
            // Fills the same container that hideLoading reveals.
            vacancyInfoBuilder.fillVacancyInfo(v, vacancyDetailsContainer)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 5 with RESULT_OK closes this screen; cancelled or other results keep it
        // open.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacancy_details)

        vacancyId = intent.getStringExtra(KEY_VACANCY_ID)

        setupListeners()

        // Listeners are set first, so the back arrow works while loading.
        loadVacancy()
    }


    companion object {
        private const val KEY_VACANCY_ID = "KEY_VACANCY_ID"

        /**
         * Builds the intent carrying the ID extra that onCreate reads.
         */
        fun start(context: Context, vacancyId: String) {
            val intent = Intent(context, VacancyDetailsActivity::class.java).apply {
                putExtra(KEY_VACANCY_ID, vacancyId)
            }
            context.startActivity(intent)
        }
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    private fun loadVacancy() {
        // A local copy lets the compiler smart-cast after the null-or-empty check.
        val vacancyId = vacancyId
        // A missing or empty ID closes the screen without sending any request.
        if (vacancyId.isNullOrEmpty()) {
            finish()
        } else {
            vacancyRepository.loadVacancy(vacancyId,
                    AsyncCommand<Vacancy>(this)
                            .setProgressView(this)
                            .onSuccess { vacancy ->
                                initVacancy(vacancy)
                            }
                            .onError { error ->
                                if (error is NoInternetException) {
                                    // Only a NoInternetException shows this dialog; any other
                                    // error gets no feedback from this handler.
                                    showDialog(getStringResource(R.string.error_loading)) { it.addOkButton { } }
                                }
                            })
        }
    }
}
