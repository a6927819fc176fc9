/*
 * Shows one settings row with the current theme name and lets the user pick the light or dark
 * theme from a list dialog. createContentView builds a fresh TitleListView on each onCreateView,
 * fills it from buildItems and attaches the click handler. A pick that differs from the stored
 * theme calls ThemeHelper.switchTheme, then calls checkOldLocations when the host is MainActivity.
 */
package app.settings.theme

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ListDialog
import app.prefs.ThemePreferences
import app.ui.base.BaseCallbackFragment
import app.ui.util.getStringResource
import app.ui.util.getThemeString
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.di.ActivityComponent
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.utils.ThemeHelper
import app.settings.model.SettingsListModel

@Deprecated("")
class ThemeSettingsFragment : BaseCallbackFragment() {

    /**
     * Returns one row, whose title comes from the hint resource of SETTINGS_THEME and whose value
     * is the themeName attribute resolved from the current context theme.
     */
    private fun buildItems(): List<FormField> {
        val result: MutableList<FormField> = mutableListOf()

        result.add(
            SettingsListModel(
                TextDataModelName.SETTINGS_THEME,
                R.drawable.ic_theme,
                getStringResource(TextDataModelName.SETTINGS_THEME.hintResId),
                context.getThemeString(R.attr.themeName)
            )
        )

        return result
    }

    private fun createContentView(): View =
        TitleListView(context).apply {

            setFields(null, buildItems())

            // Order matters: index 0 must stay the light entry and index 1 the dark one, matching
            // the mapping in the selection handler.
            val themeItems = listOf(getString(R.string.theme_light), getString(R.string.theme_dark))

            setClickListener {
                // A new dialog is built on every tap.
                val listDialog = ListDialog(this@ThemeSettingsFragment.context, themeItems, getString(R.string.settings_chose_theme))
                // Example: position 1 maps to DarkTheme; if the stored theme is already DarkTheme,
                // nothing happens.
                listDialog.onItemSelected = { position ->
                    val themeRes = if (position == 0) R.style.LightTheme else R.style.DarkTheme
                    //если тема изменилась
                    if (themeRes != ThemePreferences.currentThemeRes()) {
                        ThemeHelper.switchTheme()
                        (hostActivity as? MainActivity)?.checkOldLocations()
                    }
                }
                listDialog.show()
            }
        }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = createContentView()

    override fun getTitleRes(context: Context) = R.string.side_menu_settings_title

    companion object {
        fun create() = ThemeSettingsFragment()
    }
}
