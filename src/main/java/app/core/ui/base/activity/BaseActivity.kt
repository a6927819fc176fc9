/*
 * Base screen setup. onCreate applies the saved theme and runs the subclass's inject with the app
 * component, and only after both does it call the superclass, so the theme is in place before any
 * view is built. The other methods show a fragment, close the screen with a result or open the
 * location screen.
 */
package app.core.ui.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.prefs.ThemePreferences
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Globals
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.session.SessionController
import com.norneno.presentation.feature.locations.activity.LocationActivity
import javax.inject.Inject

/**
 * Базовый экран: тема из настроек, внедрение зависимостей, исполнитель запросов и переходы
 */
abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var sessionController: SessionController

    abstract fun inject(component: ActivityComponent)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemePreferences.currentThemeRes())
        // Runs before super.onCreate, so sessionController is set before fragments restored by the
        // superclass can use it. The cast throws if the application is not Globals.
        inject((application as Globals).getAppComponent())
        super.onCreate(savedInstanceState)
    }

    /** Показывает фрагмент в контейнере activity_frame_layout, если его ещё нет */
    fun showFragment(tag: String, factory: () -> Fragment) {
        // A fragment already under this tag, such as one restored after rotation, is kept, and
        // factory is not called.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, factory(), tag)
            .commit()
    }

    /** Закрывает экран с результатом [intent] */
    fun closeWithResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun closeWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun cancelSelection() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun openLocationScreen() = LocationActivity.start(this)
}
