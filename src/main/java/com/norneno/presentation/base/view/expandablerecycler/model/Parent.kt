/*
 * Contract for a middle-level item: an optional child list, an identifier and a custom flag.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface Parent<C : Child> {
	val childList: List<C>?
	val uniqueParameter: Int
	val isCustom: Boolean
}
