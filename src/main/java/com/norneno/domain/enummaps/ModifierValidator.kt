/*
 * Applies a food's modifier-selection rules and checks chosen counts against each category's
 * limits. selectModifier changes Modifier counts in place according to the category's SelectType.
 * When a limit blocks the change, it returns a localized error message instead. validate walks the
 * categories and returns the first minimum or maximum message, or null. The isErrorShown flag
 * lives for the whole instance, so the ONE_UNLIMITED "choose one" warning appears once and later
 * attempts replace the selection.
 */
package com.norneno.domain.enummaps

import android.content.Context

import by.NorneNo.ZhodinoSushiFresh.R

import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType

import app.ui.util.getModifiersCountText
import app.ui.util.getStringResource

class ModifierValidator(private val activityField: ActivityField) {

    /**
     * Set only in the ONE_UNLIMITED branch and never cleared, so after the first warning every
     * later attempt on this instance replaces the selection.
     */
    private var isErrorShown = false

    // ── Public API ────────────────────────────────────────────────────────────

    fun selectModifier(
        context: Context,
        modifiers: CategoryModifiers,
        modifier: Modifier,
        callback: (() -> Unit)?
    ): String? {
        // A missing or non-positive limit means 99, e.g. maximumCount 0 lets up to 99 be chosen.
        val maximumCount = if (modifiers.maximumCount <= 0) 99 else modifiers.maximumCount
        var errorMessage: String? = null

        when (modifiers.selectType) {
            SelectType.ONE_ONE -> {
                // Clearing the whole category before incrementing means a new pick replaces the
                // previous one.
                clearCounts(modifiers)
                modifier.incCount()
            }

            SelectType.ALL_ONE -> {
                // The limit is checked against the sum over the whole category, e.g. max 2 with
                // counts summing to 2 gives the error and no change.
                if (sumCounts(modifiers) >= maximumCount) {
                    errorMessage = buildMaximumMessage(context, modifiers.name, maximumCount)
                } else {
                    modifier.foodCount = 1
                }
            }

            SelectType.ONE_UNLIMITED -> {
                when {
                    // This modifier's own count hitting the limit wins over the "second option"
                    // case below.
                    modifier.count >= maximumCount ->
                        errorMessage = buildMaximumMessage(context, modifiers.name, maximumCount)

                    // Picking a second option warns once; later attempts replace the current selection
                    modifier.count <= 0 && !hasNoSelection(modifiers) ->
                        if (!isErrorShown) {
                            // The first attempt only warns and leaves counts untouched.
                            errorMessage = R.string.error_choose_one_unlimited.getStringResource()
                            isErrorShown = true
                        } else {
                            // Any later attempt drops the current choice and selects this
                            // modifier.
                            clearCounts(modifiers)
                            modifier.incCount()
                        }

                    else -> modifier.incCount()
                }
            }

            SelectType.ALL_UNLIMITED -> {
                if (sumCounts(modifiers) >= maximumCount) {
                    errorMessage = buildMaximumMessage(context, modifiers.name, maximumCount)
                } else {
                    modifier.incCount()
                }
            }
        }

        // Runs even when an error message is returned, so callers refresh in both cases.
        callback?.invoke()
        return errorMessage
    }

    fun deselectModifier(modifier: Modifier, callback: (() -> Unit)?) {
        // No limit or minimum check happens on deselection.
        modifier.decCount()
        callback?.invoke()
    }

    fun totalCount(fp: FoodParameter): Int {
        if (!fp.isHaveModifiers) return 0
        // The !! relies on isHaveModifiers meaning categoryModifiers is set.
        return fp.categoryModifiers!!.sumOf { sumCounts(it) }
    }

    fun sumCounts(categoryModifiers: CategoryModifiers): Int {
        var total = 0
        // A null modifier list counts as 0.
        categoryModifiers.modifiers?.forEach { total += it.count }
        return total
    }

    fun validate(context: Context, categoryModifiers: List<CategoryModifiers>): String? {
        // Optional categories without a minimum are never validated.
        val list = categoryModifiers.filter { it.isRequired || it.minimumCount > 0 }

        for (mods in list) {
            val count = sumCounts(mods)
            // Required categories with no minimum still need at least 1.
            val minimum = if (mods.minimumCount > 0) mods.minimumCount else 1

            // Optional categories with nothing chosen are not checked
            if (!mods.isRequired && count == 0) continue

            val maximum = if (mods.maximumCount <= 0) 99 else mods.maximumCount

            when (mods.selectType) {
                // ONE_ONE ignores minimumCount and maximumCount and needs just one choice.
                SelectType.ONE_ONE ->
                    if (count < 1) return buildMinimumMessage(context, mods.name, 1)

                else -> {
                    if (count < minimum) return buildMinimumMessage(context, mods.name, minimum)
                    // For example, maximum 3 with count 4 returns the maximum message.
                    if (count > maximum && maximum != 0) return buildMaximumMessage(context, mods.name, maximum)
                }
            }
        }

        return null
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun hasNoSelection(categoryModifiers: CategoryModifiers): Boolean {
        // A null list is not treated as "no selection", but an empty list is.
        val modifiers = categoryModifiers.modifiers ?: return false
        if (modifiers.isEmpty()) return true

        for (modifier in modifiers) {
            if (modifier.count > 0) return false
        }
        return true
    }

    private fun clearCounts(categoryModifiers: CategoryModifiers) {
        categoryModifiers.modifiers?.forEach { it.clearCount() }
    }

    /**
     * The pattern receives the category name and the count text produced for the activity field.
     */
    private fun buildMaximumMessage(context: Context, name: String, count: Int): String {
        val pattern = R.string.error_modifier_maximum.getStringResource()
        val countText = activityField.getModifiersCountText(context, count)
        return String.format(pattern, name, countText)
    }

    private fun buildMinimumMessage(context: Context, name: String, count: Int): String {
        val pattern = R.string.error_modifier_minimum.getStringResource()
        val countText = activityField.getModifiersCountText(context, count)
        return String.format(pattern, name, countText)
    }
}
