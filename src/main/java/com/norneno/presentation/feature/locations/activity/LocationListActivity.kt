/*
 * Shows a searchable list of LocationModel items passed in the intent and returns the picked
 * item's modelId to the caller. createIntent packs a title and optional items, and onCreate fills
 * the toolbar and the list. The options menu hands its SearchView to the list, and each selection
 * ends in finishWithModelId with RESULT_OK.
 */
package com.norneno.presentation.feature.locations.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import by.NorneNo.ZhodinoSushiFresh.R
import app.core.ui.base.activity.BaseActivity
import app.ui.util.getThemeColor
import app.ui.util.getTintedDrawable
import app.ui.util.lazyView
import com.norneno.data.dto.locations.LocationModel
import com.norneno.domain.di.ActivityComponent
import com.norneno.presentation.feature.locations.view.LocationListView

class LocationListActivity : BaseActivity() {

    private val locationContainer = lazyView<LocationListView>(R.id.activity_location_container)
    private val locationToolbar = lazyView<Toolbar>(R.id.activity_location_toolbar)

    private val locationListView: LocationListView
        get() = locationContainer.value

    private val toolbar: Toolbar
        get() = locationToolbar.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_list)

        val title = intent.getStringExtra("location_title")
        toolbar.title = title
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)

        val list = intent.getParcelableArrayListExtra<LocationModel>("extra_items")
        // A null or empty list leaves the view without items; only the toolbar and search are set
        // up.
        if (list != null && list.isNotEmpty()) {
            // A single item is returned at once. finish() does not leave onCreate, so the list
            // below is still filled.
            if (list.size == 1) {
                finishWithModelId(list[0].modelId)
            }

            locationListView.setItems(list)
            locationListView.onSelect { id ->
                finishWithModelId(id)
            }
        }
    }

    private fun finishWithModelId(modelId: String?) {
        if (modelId == null) {
            cancelSelection()
        }

        // The chosen id goes back to the caller under "model_id" with RESULT_OK, and the activity
        // then finishes.
        val intent = Intent()
        intent.putExtra("model_id", modelId)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_locations, menu)
        val colorToolbarIcon = getThemeColor(this, R.attr.colorToolbarIcon)
        menu?.findItem(R.id.action_search)?.icon =
            getTintedDrawable(this, R.drawable.ic_action_search, colorToolbarIcon)

        // The as? cast passes null to the list view when the menu is null or the action view is
        // not a SearchView.
        locationListView.setSearchView(
            menu?.findItem(R.id.action_search)?.actionView as? SearchView
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    companion object {
        fun createIntent(
            activity: FragmentActivity,
            title: String?,
            items: ArrayList<LocationModel>?
        ): Intent {
            val intent = Intent(activity, LocationListActivity::class.java)
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("location_title", title)
            // Without items no "extra_items" extra is written, and onCreate then skips filling the
            // list.
            if (items == null) {
                return intent
            }
            intent.putParcelableArrayListExtra("extra_items", items)
            return intent
        }
    }
}
