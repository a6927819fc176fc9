/*
 * Shows the list of sales, loading them through the controller with an AsyncCommand when the
 * adapter is empty at start and on swipe-to-refresh. Results reach the adapter through bindSales,
 * and an empty result or a NoInternetException swaps the list for a theme-coloured empty image.
 * The fragment serves as the command's LoadingView, so showLoading and hideLoading switch between
 * the central progress view and the refresh spinner. On configuration change the recycler is
 * rebuilt after a short delay with a new layout manager, while the same lazily created adapter
 * keeps its items.
 */
package app.sales.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.NorneNo.ZhodinoSushiFresh.R
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable
import com.sdsmdg.harjot.vectormaster.models.PathModel
import app.network.response.SalesResponse
import app.sales.adapter.SalesAdapter
import app.ui.base.BaseCallbackFragment
import app.ui.util.ViewUtils
import app.ui.util.getDefaultColor
import app.ui.util.getThemeColor
import app.ui.util.isEmpty
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.SalesRequest
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.layoutManager.FSStaggeredGridLayoutManager

class SalesFragment : BaseCallbackFragment(), LoadingView {

    companion object {
        fun newInstance(): SalesFragment = SalesFragment()
    }

    private lateinit var salesRecyclerView: RecyclerView
    private lateinit var emptyView: ImageView
    private var progressView: View? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var layoutManager: FSStaggeredGridLayoutManager? = null

    /**
     * The adapter belongs to the fragment instance rather than its view, so its items outlive
     * onDestroyView and let onStart skip reloading.
     */
    private val adapter: SalesAdapter by lazy {
        SalesAdapter()
    }

    override fun getTitleRes(context: Context): Int {
        return R.string.title_sales
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sales, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter drops the destroyed view's hold on the longer-lived adapter; the
        // layout manager belongs to that view and is cleared too.
        salesRecyclerView.adapter = null
        layoutManager = null
    }

    override fun onStart() {
        super.onStart()
        // A fetch starts only when isEmpty reports no items, so returning with data already kept
        // does not refetch.
        if (isEmpty(adapter)) {
            loadSales()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        salesRecyclerView = view.findViewById(R.id.sales_recyclerView)
        setupRecycler()

        emptyView = view.findViewById(R.id.empty_view_sales)
        emptyView.setImageDrawable(createEmptyDrawable())

        progressView = view.findViewById<View>(R.id.progress_view)
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.sales_view_refresh)
        refreshLayout?.setColorSchemeColors(getDefaultColor(context))
        // A swipe passes false for showLoading, unlike the onStart load, which uses the default
        // true.
        refreshLayout?.setOnRefreshListener { loadSales(false) }
    }

    protected override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun hideLoading() {
        // Stops the spinner only if it is running and hides the progress view in every case, so
        // one call ends either kind of load.
        refreshLayout?.takeIf { it.isRefreshing }?.let { it.isRefreshing = false }
        progressView?.let { ViewUtils.hide(it) }
    }

    override fun showLoading() {
        // The progress view appears only when no swipe refresh is running, and never if
        // refreshLayout is null, because the chain stops there.
        refreshLayout?.takeIf { !it.isRefreshing }?.let { progressView?.let { ViewUtils.show(it) } }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The rebuild waits 50 ms; by then the view may be gone, which the guard in setupRecycler
        // handles.
        salesRecyclerView.postDelayed({ setupRecycler() }, 50)
    }

    // Detaches and reattaches the adapter with a fresh layout manager
    private fun setupRecycler() {
        // The delayed call from onConfigurationChanged can arrive after the view or fragment is
        // gone; touching the recycler then would use a stale view.
        if (view == null || lifecycle.currentState === Lifecycle.State.DESTROYED) {
            return
        }

        layoutManager = FSStaggeredGridLayoutManager(context, 1)
        // Nulling both first makes the recycler release the old pair before the new manager and
        // the same adapter are attached.
        salesRecyclerView.adapter = null
        salesRecyclerView.layoutManager = null
        salesRecyclerView.adapter = adapter
        salesRecyclerView.layoutManager = layoutManager
    }

    private fun loadSales(showLoading: Boolean = true) {
        val request = SalesRequest(context)

        val command = AsyncCommand<SalesResponse>(hostActivity)
        command.setProgressView(this@SalesFragment)
        // Each load starts by showing the list again, undoing an empty state left by an earlier
        // load.
        command.onStart {
            ViewUtils.show(salesRecyclerView)
            ViewUtils.hide(emptyView)
        }
        command.onError { error ->
            if (error is NoInternetException) {
                showEmptyState()
            }
        }
        command.onSuccess { sales -> bindSales(sales) }

        controller.execute(request, command, showLoading)
    }

    private fun bindSales(sales: SalesResponse) {
        val data = sales.sales
        // The empty image is shown, yet the same data still goes to setItems below.
        if (data.isNullOrEmpty()) {
            showEmptyState()
        }

        adapter.setItems(data)
    }

    private fun showEmptyState() {
        ViewUtils.hide(salesRecyclerView)
        ViewUtils.show(emptyView)
    }

    private fun createEmptyDrawable(): Drawable {
        // Paths 1, 2 and 4 take the main colour as fill, path 3 as stroke, and path 5 the light
        // colour as stroke. Each named path must exist in empty_sales, since the result is held in
        // a non-null PathModel.
        val colorEmptyIconMain = getThemeColor(context, R.attr.colorEmptyIconMain)
        val colorEmptyIconLight = getThemeColor(context, R.attr.colorEmptyIconLight)
        val avd: VectorMasterDrawable = VectorMasterDrawable(context, R.drawable.empty_sales)

        val path1: PathModel = avd.getPathModelByName("path_1")
        path1.setFillColor(colorEmptyIconMain)

        val path2: PathModel = avd.getPathModelByName("path_2")
        path2.setFillColor(colorEmptyIconMain)

        val path3: PathModel = avd.getPathModelByName("path_3")
        path3.setStrokeColor(colorEmptyIconMain)

        val path4: PathModel = avd.getPathModelByName("path_4")
        path4.setFillColor(colorEmptyIconMain)

        val path5: PathModel = avd.getPathModelByName("path_5")
        path5.setStrokeColor(colorEmptyIconLight)

        return avd
    }
}
