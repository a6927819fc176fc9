package menu.selection

/**
 * Contract through which an implementer reports whether it is active.
 */
interface MenuStateProvider {
    fun isActive(): Boolean
}
