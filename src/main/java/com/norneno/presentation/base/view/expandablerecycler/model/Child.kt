/*
 * Contract for a leaf item, which exposes only an integer uniqueParameter.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface Child {
	val uniqueParameter: Int
}
