/*
 * Where an item sits within a run of matching neighbouring items.
 */
package com.norneno.presentation.base.view.expandablerecycler.enums

enum class ItemPosition {
	FIRST,
	INSIDE,
	LAST,
	ALONE
}
