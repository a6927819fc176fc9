/*
 * Labels each wrapper in a flat list by its place in a run of adjacent wrappers that share both
 * type and isCustom. The label is written into each wrapper's position in place, and an empty list
 * is left untouched.
 */
package com.norneno.presentation.base.view.expandablerecycler.helper

import com.norneno.presentation.base.view.expandablerecycler.model.Child
import com.norneno.presentation.base.view.expandablerecycler.model.ExpandableWrapper
import com.norneno.presentation.base.view.expandablerecycler.model.GrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.Parent
import com.norneno.presentation.base.view.expandablerecycler.enums.ItemPosition

object ItemPositionUpdater {
    fun <C : Child, P : Parent<C>, GP : GrandParent<P, C>> updatePositions(list: List<ExpandableWrapper<C, P, GP>>) {
        // Worked example: types PARENT, CHILD, CHILD, CHILD, PARENT, all with the same isCustom,
        // come out as ALONE, FIRST, INSIDE, LAST, ALONE.
        list.forEachIndexed { index, wrapper ->
            val previousWrapper = if (index >= 1) list[index - 1] else null
            val nextWrapper = if (index < list.size - 1) list[index + 1] else null

            if (previousWrapper == null || previousWrapper.type != wrapper.type || previousWrapper.isCustom != wrapper.isCustom) {
                wrapper.position = ItemPosition.FIRST
            }

            if (nextWrapper == null || nextWrapper.type != wrapper.type || wrapper.isCustom != nextWrapper.isCustom) {
                // Position is only FIRST here when the previous wrapper differs, so a wrapper
                // unlike both neighbours becomes ALONE. A stale FIRST left by an earlier call is
                // overwritten by the LAST check below.
                if (wrapper.position == ItemPosition.FIRST) {
                    wrapper.position = ItemPosition.ALONE
                }
            }

            if (previousWrapper != null && nextWrapper != null && previousWrapper.type == wrapper.type && nextWrapper.type == wrapper.type && nextWrapper.isCustom == wrapper.isCustom && previousWrapper.isCustom == wrapper.isCustom) {
                wrapper.position = ItemPosition.INSIDE
            }

            if (previousWrapper != null && previousWrapper.type == wrapper.type && previousWrapper.isCustom == wrapper.isCustom && (nextWrapper == null || nextWrapper.type != wrapper.type || wrapper.isCustom != nextWrapper.isCustom)) {
                wrapper.position = ItemPosition.LAST
            }
        }
    }
}
