/*
 * Two no-argument callbacks, one for expanding and one for collapsing.
 */
package com.norneno.presentation.base.view.expandablerecycler.listener

interface ExpandAnimationListener {
	fun onExpand()

	fun onCollapse()
}
