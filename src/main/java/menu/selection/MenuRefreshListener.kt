package menu.selection

/**
 * Callback contract with a single refresh hook that takes no arguments.
 */
interface MenuRefreshListener {
    fun onRefresh()
}
