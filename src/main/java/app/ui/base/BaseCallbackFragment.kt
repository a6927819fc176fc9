/*
 * Adds a title resource contract and an empty reset hook to fragments. It also takes menu
 * callbacks from the host context on attach and clears them on detach.
 */
package app.ui.base

import android.content.Context
import menu.selection.MenuItemSelector
import menu.selection.MenuRefreshListener

abstract class BaseCallbackFragment : BaseFragment() {

    protected var menuItemSelector: MenuItemSelector? = null
    protected var refreshListener: MenuRefreshListener? = null

    abstract fun getTitleRes(context: Context): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null when the host does not implement the interface, so both fields stay
        // nullable.
        menuItemSelector = context as? MenuItemSelector
        refreshListener = context as? MenuRefreshListener
    }


    open fun reset() {
    }

    override fun onDetach() {
        super.onDetach()
        menuItemSelector = null
        refreshListener = null
    }
}
