/*
 * Developer screen for changing the app's zone and chain id, with the session id also shown.
 * onCreate builds three TitleItem form fields filled from LocationPreferences and UserPrefs and
 * puts them in a TitleListView. The button reads the zone and id back by matching each view's
 * modelName. When both are non-empty, it clears the session cache, stores the new values and
 * restarts the app, so everything starts again with the new settings.
 */
package com.norneno.presentation.feature.developerSettings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import app.prefs.LocationPreferences
import app.prefs.UserPrefs
import app.core.ui.base.activity.BaseActivity
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.di.ActivityComponent
import com.norneno.presentation.base.view.BaseToolbar
import com.norneno.presentation.base.view.PrimaryButtonView
import com.norneno.presentation.base.view.inputView.InputType
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.base.view.titlelist.TitleListView

class DeveloperSettingsActivity : BaseActivity() {

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_developer_settings)


        // The current stored zone is the initial text; maxCount is 3 here and 9 for the id field.
        val itemZone = TitleItem(
                title = "Локация приложения (ru, ua, kz и т.д.)",
                icon = R.drawable.ic_map,
                modelName = TextDataModelName.DEVELOPER_SETTINGS_ZONE,
                inputTypeText = android.text.InputType.TYPE_CLASS_TEXT,
                message = LocationPreferences.getZone(),
                maxCount = 3
        )
        // The stored Int chain id is shown as text and read back with toInt in the click handler.
        val itemPoint = TitleItem(
                title = "ID приложения",
                icon = R.drawable.ic_map,
                modelName = TextDataModelName.DEVELOPER_SETTINGS_POINT_ID,
                inputTypeText = android.text.InputType.TYPE_CLASS_NUMBER,
                message = LocationPreferences.getChainId().toString(),
                maxCount = 9
        )

        // Display only: the click handler never reads this field back, so edits to it are not
        // saved.
        val itemSession = TitleItem(
                title = "ID сессии",
                icon = R.drawable.ic_identification,
                modelName = TextDataModelName.DEVELOPER_SETTINGS_SESSION,
                inputTypeText = android.text.InputType.TYPE_CLASS_TEXT,
                message = UserPrefs.sessionId.toString()
        )

        findViewById<BaseToolbar>(R.id.developerToolbar).setOnClickListener {
            onBackPressed()
        }

        // List order sets the on-screen order; the click handler finds fields by modelName, not by
        // position.
        findViewById<TitleListView>(R.id.developerContainer).setItems(
                null,
                listOf(
                        itemZone,
                        itemPoint,

                        itemSession
                )

        )

        findViewById<PrimaryButtonView>(R.id.developerChangeSettings).setOnClickListener {

            // views is read as pairs of form field and input view; the first pair whose field has
            // the zone modelName supplies the typed value, or null if none matches.
            val zone = findViewById<TitleListView>(R.id.developerContainer).views.toList()
                    .firstOrNull { it.first.modelName == TextDataModelName.DEVELOPER_SETTINGS_ZONE }?.second?.inputValue
            val point = findViewById<TitleListView>(R.id.developerContainer).views.toList()
                    .firstOrNull { it.first.modelName == TextDataModelName.DEVELOPER_SETTINGS_POINT_ID }?.second?.inputValue

            // Missing or empty input returns without saving, so the stored settings stay
            // unchanged.
            if (zone.isNullOrEmpty() || point.isNullOrEmpty()) return@setOnClickListener

            // The cache is cleared before the new location is written, so data cached for the old
            // zone and chain is not reused.
            sessionController.clearCache()

            // The zone is stored in lowercase, so typing RU saves ru.
            LocationPreferences.setZone(zone.lowercase())
            LocationPreferences.setChainId(point.toInt())

            // relaunch the app's launcher activity in a fresh task
            Handler().postDelayed({
                val intent = packageManager?.getLaunchIntentForPackage(packageName)
                val componentName = intent?.component ?: componentName
                // After the 100 ms delay, makeRestartActivityTask clears the task and starts the
                // launcher activity at its root; if there is no launch intent, this activity's
                // componentName is used.
                val restartIntent = Intent.makeRestartActivityTask(componentName)
                startActivity(restartIntent)
                // The process exits right after the new task is started, so the app comes back in
                // a fresh process that reads the updated preferences.
                Runtime.getRuntime().exit(0)
            }, 100)
        }
    }

    /**
     * Plain FormField implementation for building this screen's items.
     */
    class TitleItem(
            override val title: String,
            override val modelName: TextDataModelName,
            override val icon: Int,
            override val inputTypeText: Int,
            override val message: String,
            override val maxCount: Int = 0

    ) : FormField {
        /**
         * Every TitleItem is an editable field; FormField needs an inputViewType, and here it is
         * fixed to EDIT.
         */
        override val inputViewType: InputType = InputType.EDIT
    }
}
