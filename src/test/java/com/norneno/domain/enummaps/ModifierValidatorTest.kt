/*
 * Checks ModifierValidator on a sauce group of two modifiers built from JSON with different rules.
 * selectModifier returns null on success or a message when a choice is refused, and it updates the
 * modifiers' counts. validate returns a message when a minimum is not met.
 */
package com.norneno.domain.enummaps

import app.network.ApiProvider
import app.prefs.SettingsPrefs
import com.norneno.data.dto.foods.CategoryModifiers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModifierValidatorTest {

    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Only the rules fragment changes between groups; the group name and the two modifiers with
     * ids 1 and 2 stay the same.
     */
    private fun group(rules: String) = ApiProvider.buildGson().fromJson(
        """{"name":"Соусы","modifiers":[{"id":1,"name":"Соевый"},{"id":2,"name":"Имбирь"}],$rules}""", CategoryModifiers::class.java)

    @Test
    fun choiceStopsAtTheMaximumAndValidationAsksForTheMinimum() {
        val validator = ModifierValidator(SettingsPrefs.fieldOfActivity)
        // Selects the modifier at index i in this group.
        fun CategoryModifiers.select(i: Int) = validator.selectModifier(context, this, modifiers!![i], null)
        fun CategoryModifiers.counts() = modifiers!!.map { it.count }
        fun validate(group: CategoryModifiers) = validator.validate(context, listOf(group))

        val unlimited = group(""""select_type":"all_unlimited","maximum_count":3""")
        // Three picks within the maximum of 3 succeed, leaving counts of 2 and 1.
        listOf(0, 0, 1).forEach { assertNull(unlimited.select(it)) }
        // A fourth pick would make 4 in all and is refused.
        assertEquals("В группе «Соусы» можно выбрать максимум 3 добавки.", unlimited.select(1))
        // The refused pick leaves the counts unchanged.
        assertEquals(listOf(2, 1), unlimited.counts())

        val eachOnce = group(""""select_type":"all_one","maximum_count":1""")
        assertNull(eachOnce.select(0))
        // With a maximum of 1, a pick of the second modifier is refused once the first is chosen.
        assertEquals("В группе «Соусы» можно выбрать максимум 1 добавку.", eachOnce.select(1))
        assertEquals(listOf(1, 0), eachOnce.counts())

        // один вариант: второй выбор сначала предупреждает, повторный — заменяет
        val oneOf = group(""""select_type":"one_unlimited"""")
        assertNull(oneOf.select(0))
        assertEquals("Можно выбрать только один вариант. Нажмите ещё раз, чтобы заменить выбор.", oneOf.select(1))
        assertNull(oneOf.select(1))
        // The replacement moves the only choice to the second modifier: 0 and 1.
        assertEquals(listOf(0, 1), oneOf.counts())

        // необязательная группа с минимумом проверяется, только когда в ней что-то выбрано
        val optional = group(""""minimum_count":2""")
        // Nothing is chosen, so the minimum of 2 is not checked.
        assertNull(validate(optional))
        optional.select(0)
        // One choice is made, which is below the minimum of 2.
        assertEquals("В группе «Соусы» нужно выбрать минимум 2 добавки.", validate(optional))
        // A required group with no minimum given asks for at least 1.
        assertEquals("В группе «Соусы» нужно выбрать минимум 1 добавку.", validate(group(""""required":true""")))
    }
}
