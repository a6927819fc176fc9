/*
 * Application entry point whose onCreate sets up crash reporting, global error handlers,
 * dependency injection, analytics, version migration and Firebase, then registers a tracker for
 * started activities. The injected WebService and DataMigrator can only be used after
 * getAppComponent().inject(this), so onCreate injects before it calls checkAppVersion and
 * updateDataIfNeeded. ActivityTracker refreshes data and syncs whenever the started-activity count
 * leaves zero, which is when the app comes back to the foreground. The companion object exposes
 * the instance that is stored at the start of onCreate.
 */
package com.norneno.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import by.NorneNo.ZhodinoSushiFresh.R

import com.crashlytics.android.Crashlytics
import com.norneno.data.ws.services.WebService
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.di.AppComponentImpl
import com.norneno.domain.di.providers.CoreModule
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.enummaps.DataMigrator
import com.norneno.domain.enummaps.SyncManager
import com.norneno.domain.payment.GooglePayHelper
import com.norneno.domain.utility.DeviceInfo
import com.google.firebase.FirebaseApp
import analytics.AnalyticsTracker
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.fabric.sdk.android.Fabric
import javax.inject.Inject

class Globals : Application() {

    private var appComponent: ActivityComponent? = null
    @Inject lateinit var updateDataService: WebService
    @Inject lateinit var changeVersionManager: DataMigrator

    /**
     * Counts activities that are started but not yet stopped. For example, A starts (0 to 1, so
     * the refresh runs), B starts (1 to 2), then A stops (2 to 1). Only after every activity stops
     * does the next start refresh again.
     */
    inner class ActivityTracker : Application.ActivityLifecycleCallbacks {

        private var startedCount: Int = 0

        init {
            this.startedCount = 0
        }

        override fun onActivityStarted(activity: Activity) {
            if (this.startedCount == 0) {
                // This refresh requires LocationPreferences.isConfigured, while updateDataIfNeeded
                // at launch checks branchId instead. SyncManager.sync runs in either case.
                if (LocationPreferences.isConfigured) {
                    updateDataService.updateData()
                }
                SyncManager.sync()
            }
            this.startedCount++
        }

        override fun onActivityStopped(activity: Activity) {
            this.startedCount--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Builds the component once, on the first call, with a new Basket in its CoreModule. Later
     * calls return that same component.
     */
    fun getAppComponent(): ActivityComponent {
        if (this.appComponent == null) {
            this.appComponent = AppComponentImpl.builder()
                    .setModule(CoreModule(this, Basket()))
                    .build()
        }
        return this.appComponent as ActivityComponent
    }

    private fun checkAppVersion() {
        // Preference migration runs on every launch, before the stored version values are read.
        changeVersionManager.migratePreferences(this)

        val curVersion = DeviceInfo.getAppVersion(this)
        val oldVersion = SettingsPrefs.appVersion
        val currVersionCode = 18
        val oldVersionCode = SettingsPrefs.appVersionCode

        // A changed version name or a different code triggers migration. For example, stored code
        // 17 against 18 calls migrate(oldVersion, true), while a changed name with code 18 already
        // stored passes false.
        if (curVersion != oldVersion || currVersionCode != oldVersionCode) {
            SettingsPrefs.appUpdated = true

            changeVersionManager.migrate(oldVersion, currVersionCode != oldVersionCode)

            // Сохраняем версию приложения после миграции
            SettingsPrefs.appVersion = curVersion
            SettingsPrefs.appVersionCode = currVersionCode
        }
    }

    private fun initCrashReporting() {
        val fabric = Fabric.Builder(this)
                .kits(Crashlytics())

        // Only the demo package keeps its own identifier; every other package reports under the
        // main app identifier.
        if (packageName != "com.norneno.test.demo") {
            fabric.appIdentifier("com.norneno.app")
        } else {
            fabric.appIdentifier("com.norneno.test.demo")
        }

        Fabric.with(fabric.build())

        val appName = resources.getString(R.string.app_name)
        val pointZone = resources.getString(R.string.point_zone)
        CrashReporter.setAppInfo(appName, pointZone)

        val uuid = DeviceInfo.guid
        CrashReporter.setUserId(uuid)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // by the time onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Stored first so that getInstance and application work for anything called later during
        // startup. Reading them before this point throws UninitializedPropertyAccessException.
        instance = this

        initCrashReporting()

        // RxJava errors that reach the global plugin handler are dropped rather than passed to the
        // thread's uncaught handler.
        RxJavaPlugins.setErrorHandler(IgnoreErrors())
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        getAppComponent().inject(this)

        AnalyticsTracker.getInstance().initialize(this)

        checkAppVersion()

        SettingsPrefs.offersEnabled = true
        SettingsPrefs.demoMode = false

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        updateDataIfNeeded()

        FirebaseApp.initializeApp(this)

        GooglePayHelper.disable(this)

        // Registered last, so an activity start only triggers the tracker's refresh after
        // injection and migration have finished.
        registerActivityLifecycleCallbacks(ActivityTracker())
    }

    private fun updateDataIfNeeded() {
        if (LocationPreferences.branchId != 0) {
            updateDataService.updateIfNeeded()
        }
    }

    internal class IgnoreErrors : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
        }
    }

    companion object {

        private lateinit var instance: Globals

        fun getInstance(): Globals {
            return instance
        }

        val application: Globals get() = instance
    }
}
