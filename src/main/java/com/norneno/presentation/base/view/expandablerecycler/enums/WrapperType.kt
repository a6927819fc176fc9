/*
 * Kind of wrapped item; ExpandableWrapper's constructors set only GRANDPARENT, PARENT or CHILD.
 */
package com.norneno.presentation.base.view.expandablerecycler.enums

enum class WrapperType {
	CUSTOM,
	GRANDPARENT,
	PARENT,
	CHILD
}
