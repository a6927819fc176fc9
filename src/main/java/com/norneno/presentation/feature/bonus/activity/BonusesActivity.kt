/*
 * Screen that shows the user's bonus reports in a BonusView and loads them page by page. onCreate
 * wires the view's load and load-more callbacks to loadBonuses and loadMore. Each of these builds
 * a BonusesCommand, wraps it in an AsyncCommand with result handlers and hands it to
 * sessionController. onStart starts a refresh only when the view is still empty.
 */
package com.norneno.presentation.feature.bonus.activity

import android.os.Bundle
import app.network.response.BonusReportsResponse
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

    /**
     * Nullable because it is assigned in onCreate; every use goes through ?. so a missing view
     * just skips the update.
     */
    private var bonusView: BonusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonuses)

        bonusView = findViewById<BonusViewImpl>(R.id.bonusesActivityView)
        bonusView?.apply {

            // The view supplies page size and flags; the activity only turns them into a request.
            setOnLoad { pageSize, showLoading, ignoreBlocking, isForceRefresh -> loadBonuses(pageSize, showLoading, ignoreBlocking, isForceRefresh) }
            setOnLoadMore { pageSize, lastId -> loadMore(pageSize, lastId) }

        }
    }

    override fun onStart() {
        super.onStart()

        bonusView?.apply {
            // Skipped when data is already present, so returning to the screen does not reload the
            // list.
            if (isEmpty())
                refresh(true)
        }

    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    private fun loadBonuses(pageSize: Int, showLoading: Boolean, ignoreBlocking: Boolean, isForceRefresh: Boolean) {
        // The first page is requested with a null cursor; later pages pass the last id through
        // loadMore.
        BonusesCommand(this, pageSize, null).run {
            AsyncCommand<BonusReportsResponse>(this@BonusesActivity).apply {
                // Progress callbacks reach the view only when showLoading is true.
                if (showLoading) setProgressView(bonusView)

                setForceRefresh(isForceRefresh)
                setShowProgress(true)

                onError {
                    showError(it)
                }

                onSuccess {
                    bonusView?.showBonuses(it)
                }

            }.let {
                // ignoreBlocking is passed on to sessionController.execute; loadMore uses the call
                // without it.
                sessionController.execute(this, it, ignoreBlocking)
            }
        }
    }

    /**
     * Only NoInternetException gets a dialog; every error, that one included, ends with the view
     * showing its empty state.
     */
    private fun showError(t: Throwable) {
        when (t) {
            is NoInternetException -> showDialog(R.string.error_loading_bonuses) { it.addOkButton {} }
        }
        bonusView?.showEmpty()
    }

    /**
     * Unlike loadBonuses, no error handler or progress view is set, and the result goes to
     * updateBonuses instead of showBonuses.
     */
    private fun loadMore(pageSize: Int, lastId: String?) {
        BonusesCommand(this, pageSize, lastId).run {
            AsyncCommand<BonusReportsResponse>(this@BonusesActivity).apply {

                setShowProgress(true)
                onSuccess {
                    bonusView?.updateBonuses(it)
                }

            }.let { sessionController.execute(this, it) }
        }
    }
}
