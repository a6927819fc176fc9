package app.ui.base

import android.content.Context
import menu.selection.MenuItemSelector
import menu.selection.MenuRefreshListener

abstract class BaseCallbackFragment : BaseFragment() {

    protected var listener: MenuItemSelector? = null
    protected var secondaryListener: MenuRefreshListener? = null

    abstract fun getTitleRes(context: Context): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? MenuItemSelector
        secondaryListener = context as? MenuRefreshListener
    }


    open fun reset() {
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        secondaryListener = null
    }
}
