/*
 * Callbacks that receive an integer position and the wrapper type of the item that was expanded or
 * collapsed.
 */
package com.norneno.presentation.base.view.expandablerecycler.listener

import com.norneno.presentation.base.view.expandablerecycler.enums.WrapperType

/**
 * Receive notifications as parents are expanded/collapsed.
 */
interface ExpandCollapseListener {
	fun onExpanded(position: Int, type: WrapperType)

	fun onCollapsed(position: Int, type: WrapperType)
}
