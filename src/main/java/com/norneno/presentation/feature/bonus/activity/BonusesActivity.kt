package com.norneno.presentation.feature.bonus.activity

import android.os.Bundle
import app.network.response.BonusReportsResponse as BonusesInfo
import app.ui.util.showDialog
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.request2.BonusesCommand
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.presentation.feature.bonus.view.BonusView
import com.norneno.presentation.feature.bonus.view.BonusViewImpl

class BonusesActivity : BaseActivity() {

    private var bonusView: BonusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonuses)

        bonusView = findViewById<BonusViewImpl>(R.id.bonusesActivityView)
        bonusView?.apply {

            setOnLoad { page, onlyLoadingView, ignoreBlocking, isForceRefresh -> loadBonuses(page, onlyLoadingView, ignoreBlocking, isForceRefresh) }
            setOnFilter { page, date -> loadFiltered(page, date) }

        }
    }

    override fun onStart() {
        super.onStart()

        bonusView?.apply {
            if (isEmpty())
                refresh(true)
        }

    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    private fun loadBonuses(page: Int, onlyLoadingView: Boolean, ignoreBlocking: Boolean, isForceRefresh: Boolean) {
        BonusesCommand(this, page, null).run {
            AsyncCommand<BonusesInfo>(this@BonusesActivity).apply {
                if (onlyLoadingView) setProgressView(bonusView)

                setForceRefresh(isForceRefresh)
                setShowProgress(true)

                onError {
                    showError(it)
                }

                onSuccess {
                    bonusView?.showBonuses(it)
                }

            }.let {
                sessionController.execute(this, it, ignoreBlocking)
            }
        }
    }

    private fun showError(t: Throwable) {
        when (t) {
            is NoInternetException -> showDialog(R.string.error_loading_bonuses) { it.addOkButton {} }
        }
        bonusView?.showEmpty()
    }

    private fun loadFiltered(page: Int, date: String?) {
        BonusesCommand(this, page, date).run {
            AsyncCommand<BonusesInfo>(this@BonusesActivity).apply {

                setShowProgress(true)
                onSuccess {
                    bonusView?.updateBonuses(it)
                }

            }.let { sessionController.execute(this, it) }
        }
    }
}
