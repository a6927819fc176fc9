/*
 * Holds one left-menu entry; its title and bold flag can change after construction.
 */
package com.norneno.data.dto.leftmenu

open class LeftMenuItem(
    val type: MenuTypeItem,
    var title: String,
    val iconResId: Int,
    var bold: Boolean = false
)
