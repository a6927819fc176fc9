/*
 * Lists vacancies from the injected VacancySource. onViewCreated attaches the adapter and a
 * one-column staggered layout. A row tap opens the details activity with the vacancy id. A swipe
 * triggers a reload, and the first load starts at once. Each load builds an AsyncCommand whose
 * success fills the adapter and whose NoInternetException shows a dialog. The fragment serves as
 * the progress view for that load. showLoading and hideLoading switch between the central spinner
 * and the list, except while the swipe indicator is active. Pending repository work is cancelled
 * when the view is destroyed.
 */
package app.vacancies.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.addOkButton
import app.resources.ResourceIds
import app.ui.base.BaseCallbackFragment
import app.ui.util.ViewUtils
import app.ui.util.getDefaultColor
import app.ui.util.showDialog
import app.vacancies.adapter.VacancyAdapter
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.vacancies.Vacancy
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.domain.vacancy.VacancySource
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.layoutManager.FSStaggeredGridLayoutManager
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivity
import javax.inject.Inject

class VacanciesFragment : BaseCallbackFragment(), LoadingView {

    @Inject
    lateinit var vacancyRepository: VacancySource

    private val vacanciesAdapter by lazy { VacancyAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_vacancies, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        // The success and progress callbacks call requireView(), which throws once the view is
        // gone. Cancelling here stops loads that would finish after that point.
        vacancyRepository.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ResourceIds.vacanciesList)?.adapter = vacanciesAdapter
        // A span count of 1 gives a single column.
        requireView().findViewById<RecyclerView>(ResourceIds.vacanciesList)?.layoutManager = FSStaggeredGridLayoutManager(context, 1)

        vacanciesAdapter.onItemClickListener = {
            VacancyDetailsActivity.start(context, it.id)
        }

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.vacanciesListSwipe)?.setColorSchemeColors(getDefaultColor(context))

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.vacanciesListSwipe)?.setOnRefreshListener {
            // A swipe reload passes false here, so the repository receives true as its second
            // argument. Progress is then shown by the swipe indicator, since showLoading returns
            // early while it is refreshing.
            loadVacancies(false)
        }

        loadVacancies()
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getTitleRes(context: Context) = R.string.vacancies

    /**
     * The flag is inverted before it reaches the repository. The default call therefore passes
     * false, and a swipe call passes true.
     */
    private fun loadVacancies(showProgress: Boolean = true) {
        val request: Request<List<Vacancy>> = AsyncCommand(hostActivity)
        request.onError {
            // Only a missing connection produces a dialog. Any other error is ignored here, and
            // the OK button has an empty action.
            if (it is NoInternetException) {
                context.showDialog(getString(R.string.error_loading)) {
                    addOkButton {
                    }
                }
            }
        }
        request.onSuccess {
            vacanciesAdapter.setVacancies(it)
        }
        // The request reports progress through showLoading and hideLoading below.
        request.setProgressView(this@VacanciesFragment)
        vacancyRepository.loadVacancies(request, !showProgress)
    }

    override fun showLoading() {
        // While the swipe indicator spins, the list stays visible and the central spinner stays
        // hidden.
        if (requireView().findViewById<SwipeRefreshLayout>(ResourceIds.vacanciesListSwipe)?.isRefreshing!!) {
            return
        }

        ViewUtils.show(requireView().findViewById<View>(ResourceIds.vacanciesProgress))
        ViewUtils.hide(requireView().findViewById<RecyclerView>(ResourceIds.vacanciesList))
    }

    override fun hideLoading() {
        // When the swipe indicator is active, ending the load only stops that indicator. The
        // return skips the spinner and list toggling below.
        if (requireView().findViewById<SwipeRefreshLayout>(ResourceIds.vacanciesListSwipe)?.isRefreshing!!) {
            requireView().findViewById<SwipeRefreshLayout>(ResourceIds.vacanciesListSwipe)?.isRefreshing = false
            return
        }

        ViewUtils.hide(requireView().findViewById<View>(ResourceIds.vacanciesProgress))
        ViewUtils.show(requireView().findViewById<RecyclerView>(ResourceIds.vacanciesList))
    }

    companion object {
        fun create(): VacanciesFragment = VacanciesFragment()
    }
}
