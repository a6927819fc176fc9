/*
 * Wraps one grandparent, parent or child item for a flat list, recording its kind, custom flag,
 * expanded flag and run position. The constructors recurse once, at construction: a grandparent
 * builds wrappers for its parents and its direct children, and each parent builds wrappers for its
 * children. flattenedChildren hands out those nested wrappers, and ItemPositionUpdater writes
 * position afterwards.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

import com.norneno.presentation.base.view.expandablerecycler.enums.ItemPosition
import com.norneno.presentation.base.view.expandablerecycler.enums.WrapperType

/**
 * A RecyclerView item wrapper that keeps track of GrandParent, Parent and Child element information
 * and   expanded/collapsed states.
 */
class ExpandableWrapper<C : Child, P : Parent<C>, GP : GrandParent<P, C>> {
	var grandParent: GP? = null
		private set
	var parent: P? = null
		private set
	var child: C? = null
		private set
	var type: WrapperType = WrapperType.GRANDPARENT
		private set
	var isExpanded = false
	var isCustom = false
		private set
	/**
	 * Starts as INSIDE until ItemPositionUpdater assigns the real value.
	 */
	var position: ItemPosition = ItemPosition.INSIDE
	val itemPosition get() = position
	private var parentWrappers: List<ExpandableWrapper<C, P, GP>>? = null
	private var childWrappers: List<ExpandableWrapper<C, P, GP>>? = null

	constructor(grandParent: GP) {
		this.grandParent = grandParent
		this.type = WrapperType.GRANDPARENT
		this.isCustom = grandParent.isCustom

		parentWrappers = grandParent.parentList?.map { ExpandableWrapper<C, P, GP>(it) }?.toList()

		childWrappers = grandParent.childList?.map { ExpandableWrapper<C, P, GP>(it) }?.toList()
	}

	constructor(parent: P) {
		this.parent = parent
		this.type = WrapperType.PARENT
		this.isCustom = parent.isCustom

		isExpanded = false

		childWrappers = parent.childList?.map { ExpandableWrapper<C, P, GP>(it) }?.toList()
	}

	/**
	 * Child wrappers never get nested lists and keep isCustom false.
	 */
	constructor(child: C) {
		this.child = child
		this.type = WrapperType.CHILD

		isExpanded = false
	}

	/**
	 * Equality and hashCode use the wrapped items, type, position and the nested wrapper lists,
	 * but not isExpanded or isCustom.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as ExpandableWrapper<*, *, *>

		if (grandParent != other.grandParent) return false
		if (parent != other.parent) return false
		if (child != other.child) return false
		if (type != other.type) return false
		if (position != other.position) return false
		if (parentWrappers != other.parentWrappers) return false
		if (childWrappers != other.childWrappers) return false

		return true
	}

	override fun hashCode(): Int {
		var result = grandParent?.hashCode() ?: 0
		result = 31 * result + (parent?.hashCode() ?: 0)
		result = 31 * result + (child?.hashCode() ?: 0)
		result = 31 * result + type.hashCode()
		result = 31 * result + position.hashCode()
		result = 31 * result + (parentWrappers?.hashCode() ?: 0)
		result = 31 * result + (childWrappers?.hashCode() ?: 0)
		return result
	}

	/**
	 * Reads the identifier from whichever item this wrapper holds.
	 */
	val uniqueParameter: Int get() {
		return when {
			grandParent != null -> grandParent!!.uniqueParameter
			parent != null      -> parent!!.uniqueParameter
			child != null       -> child!!.uniqueParameter
			else                -> 0
		}
	}

	/**
	 * A grandparent yields a new list with its parent wrappers ahead of its direct child wrappers,
	 * which is empty if it has neither. A parent yields a copy of its child wrappers, or null, and
	 * a child yields null. The same nested wrapper instances come back on each call, so their
	 * isExpanded survives.
	 */
	val flattenedChildren: List<ExpandableWrapper<C, P, GP>>? get() {
		return when (type) {
			WrapperType.GRANDPARENT -> {
				val child = ArrayList<ExpandableWrapper<C, P, GP>>()
				if (parentWrappers != null) {
					child.addAll(parentWrappers!!)
				}
				if (childWrappers != null) {
					child.addAll(childWrappers!!)
				}
				child
			}
			WrapperType.PARENT      -> {
				childWrappers?.toMutableList()
			}
			else                    -> null
		}
	}
}
