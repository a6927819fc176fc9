package menu.selection

import com.norneno.data.dto.leftmenu.MenuTypeItem

/**
 * Sets the current menu item, which may be null; recreate defaults to false.
 */
interface MenuItemSelector {
    fun setCurrentItem(item: MenuTypeItem?, recreate: Boolean = false)
}
