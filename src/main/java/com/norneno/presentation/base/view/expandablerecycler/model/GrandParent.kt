/*
 * Contract for a top-level item: optional parent and child lists, an identifier and a custom flag.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface GrandParent<P, C : Child> {
	val childList: List<C>?
	val parentList: List<P>?
	val uniqueParameter: Int
	val isCustom: Boolean
}
