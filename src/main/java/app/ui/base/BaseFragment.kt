/*
 * Base for fragments. It injects dependencies in onCreate, tracks screen start and stop, cancels
 * session requests on stop, and checks for old saved locations on every resume. Launching
 * activities logs and toasts an ActivityNotFoundException instead of crashing. restartApplication
 * logs the stored location ids, finishes the host activity, clears the session cache and opens
 * LocationActivity.
 */
package app.ui.base

import analytics.ScreenTracker
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.core.ui.base.activity.BaseActivity
import app.ui.util.showToast
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.session.SessionController
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.presentation.feature.locations.activity.LocationActivity
import menu.selection.MenuItemSelector
import javax.inject.Inject

abstract class BaseFragment : Fragment() {
    @Inject
    lateinit var norneNoController: SessionController

    val controller: SessionController @JvmName("controller") get() = norneNoController

    fun getController(): SessionController = norneNoController
    @Inject
    lateinit var basket: Basket


    /**
     * Returns non-null or throws, so calls made while detached fail here.
     */
    override fun getContext(): Context {
        return super.getContext() ?: throw IllegalArgumentException("Context must not be null")
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so fields are set first. It throws if the activity
        // is null or its application is not Globals.
        inject((activity?.application as Globals).getAppComponent())
        super.onCreate(savedInstanceState)
    }


    protected abstract fun inject(injector: ActivityComponent)

    @CallSuper
    override fun onResume() {
        super.onResume()
        checkOldLocations()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        ScreenTracker.instance.trackStart(this)
    }

    @CallSuper
    override fun onStop() {
        // Pending requests are cancelled before the superclass stop.
        norneNoController.cancelRequests()
        ScreenTracker.instance.trackStop(this)
        super.onStop()
    }

    /** Перезапускает приложение, если сохранены старые места; возвращает переключатель разделов меню */
    protected fun checkOldLocations(): MenuItemSelector? {
        val hasOldLocations = SettingsPrefs.instance.hasOldLocations
        // Even after a restart is triggered, the activity cast is still returned to the caller.
        if (hasOldLocations) {
            showToast(this, R.string.error_old_locations, Toast.LENGTH_LONG)
            restartApplication()
        }
        return activity as? MenuItemSelector
    }

    override fun startActivity(intent: Intent?) {
        try {
            super.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashReporter.instance.logException(e)
            showToast(this, R.string.error_not_found_application, Toast.LENGTH_SHORT)
        }

    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            CrashReporter.instance.logException(e)
            showToast(this, R.string.error_not_found_application, Toast.LENGTH_SHORT)
        }

    }

    val hostActivity: BaseActivity @JvmName("hostActivity") get() = getHostActivity()

    fun getHostActivity(): BaseActivity {
        // Throws when detached or when the host is not a BaseActivity.
        return activity as? BaseActivity ?: throw IllegalArgumentException("Activity must not be null")
    }

    protected fun restartApplication() {
        val chainId = LocationPreferences.instance.getChainId()
        val branchId = LocationPreferences.instance.branchId
        val districtId = LocationPreferences.instance.districtId
        CrashReporter.instance.logException(
            IllegalArgumentException(
                "RestartApplication " +
                        "chainId = " + chainId +
                        " branchId = " + branchId +
                        " districtId = " + districtId + " "
            )
        )
        // Finishing comes first; getContext below still works because the fragment stays attached
        // until the activity is destroyed.
        getHostActivity().finish()
        norneNoController.clearCache()
        LocationActivity.start(getContext())
    }
}
