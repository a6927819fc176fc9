/*
 * Shows one past order's details in a plain frame layout. start() puts the order string under
 * "EXTRA_ORDER" and launches this screen for a result from the calling fragment, and onCreate
 * reads that string back and passes it to HistoryOrderDetailsFragment.
 */
package com.norneno.presentation.feature.history.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import by.NorneNo.ZhodinoSushiFresh.R
import app.core.ui.base.activity.BaseActivity
import app.history.details.HistoryOrderDetailsFragment
import com.norneno.domain.di.ActivityComponent

class HistoryOrderDetailsActivity : BaseActivity() {

    override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    companion object {
        fun start(fragment: Fragment, data: String?, requestCode: Int) {
            val intent = Intent(fragment.context, HistoryOrderDetailsActivity::class.java)
            intent.putExtra("EXTRA_ORDER", data)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame_layout)

        val order = intent.getStringExtra("EXTRA_ORDER")
        // Without an order string there is nothing to show, so the activity finishes at once and
        // adds no fragment; a null passed to start() ends up here.
        if (order == null) {
            finish()
        } else {
            showFragment(HistoryOrderDetailsFragment.tag) {
                HistoryOrderDetailsFragment.newInstance(order)
            }
        }
    }
}
