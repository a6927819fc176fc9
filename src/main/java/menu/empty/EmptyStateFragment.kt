/*
 * A fragment with no content of its own: it injects itself through the activity component and uses
 * the empty-state string as its title, and newInstance only constructs it.
 */
package menu.empty

import android.content.Context
import by.NorneNo.ZhodinoSushiFresh.R
import app.ui.base.BaseCallbackFragment
import com.norneno.domain.di.ActivityComponent

class EmptyStateFragment: BaseCallbackFragment() {

    companion object {
        fun newInstance(): EmptyStateFragment {
            return EmptyStateFragment()
        }
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getTitleRes(context: Context): Int {
        return R.string.title_empty
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
