/*
 * Shows the about screen. On start it either loads an AboutResponse through the injected command,
 * with progress shown on the view, or re-renders the result it already holds. Rendering passes the
 * about data, the district phone, the district's working days and the city's pickup addresses to
 * the AboutView, then passes the addresses again after a 300 ms delay. onViewCreated must run
 * first: it casts the root view, wires pull-to-refresh to an uncached load, and reads city and
 * district from LocationPreferences. onDestroyView cancels the delayed post.
 */
package app.ui.about

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.response.AboutResponse
import app.prefs.LocationPreferences
import app.ui.base.BaseCallbackFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.AboutCommand
import com.norneno.presentation.feature.about.view.AboutView
import javax.inject.Inject

class AboutFragment : BaseCallbackFragment() {

    @Inject
    lateinit var getAboutCommand: AboutCommand

    /**
     * Root view cast to AboutView in onViewCreated; it is also handed to the request as its
     * progress view.
     */
    private var view: AboutView? = null
    /**
     * Holds the last posted runnable so onDestroyView can remove it from the handler.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Last successful response; onStart re-renders from it instead of reloading, so the request
     * only runs until one load succeeds.
     */
    private var aboutResult: AboutResponse? = null

    /**
     * city and district are read in onViewCreated and supply the phone, working days and pickup
     * addresses for rendering.
     */
    private var city: City? = null
    private var district: District? = null
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment and
     * runs the delayed pickup address rendering there.
     */
    private val handler = Handler()

    companion object {
        fun create(): AboutFragment {
            return AboutFragment()
        }
    }

    /**
     * useCache defaults to true; only the refresh callback passes false. The result is stored
     * before rendering, so a later onStart reuses it.
     */
    private fun loadAbout(useCache: Boolean = true) {
        val request = AsyncCommand<AboutResponse>(getHostActivity())
        request.setShowProgress(true)
        request.setProgressView(view)
        request.onSuccess { result ->
            this@AboutFragment.aboutResult = result
            renderAbout(result.about)
        }
        norneNoController.execute(getAboutCommand, request, useCache)
    }

    private fun showPickupAddresses(result: MutableList<PickupAddress>?) {
        // Each call replaces the stored runnable, so onDestroyView can remove only the most recent
        // post.
        pendingRunnable = Runnable { view?.showPickupAddresses(result) }
        pendingRunnable?.let { handler.postDelayed(it, 300) }
    }

    override fun reset() {
        view?.reset()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onStart() {
        super.onStart()
        // onStart comes after onViewCreated, so view, city and district are already set when
        // either branch renders.
        if (aboutResult == null) {
            loadAbout()
        } else {
            renderAbout(aboutResult?.about)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view = view as AboutView
        this.view?.setOnRefresh {
            loadAbout(false)
        }
        this.view?.let {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
        district = LocationPreferences.instance.district
        city = LocationPreferences.instance.city
        // If either location is missing, the app restarts; the rest of this method still runs.
        if (district == null || city == null) {
            restartApplication()
        }
    }

    private fun renderAbout(about: About?) {
        // A null About is reported to the crash reporter and the view is left unchanged.
        if (about == null) {
            CrashReporter.instance.logException(IllegalArgumentException("About is null"))
            return
        }
        view?.showAbout(
            about,
            district?.phone,
            district?.workTime?.daysGlued,
            city?.pickupAddresses
        )
        // The addresses already went to showAbout; this sends them again after the delay.
        showPickupAddresses(city?.pickupAddresses)
    }

    override fun inject(injector: ActivityComponent) {
        injector.inject(this)
    }

    override fun getTitleRes(context: Context): Int {
        return R.string.title_about
    }

}
