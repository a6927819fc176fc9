/*
 * Checks the expandable menu. Clicking a category header shows its items, clicking it again hides
 * them, and opening another category closes the first. The shown lambda reports which of two known
 * items are on screen after each click.
 */
package com.norneno.presentation.base.view.expandable

import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain

@RunWith(RobolectricTestRunner::class)
class ExpandableAdapterTest : AppTest() {

    @Test
    fun aCategoryExpandsAndCollapsesAndOnlyOneStaysOpen() {
        chooseLocation()
        val screen = openMain(MenuTypeItem.MENU).window.decorView
        waitUntil("menu") { screen.findText("Роллы") != null }
        val shown = { listOf("Калифорния", "Кола 0,5 л").filter { screen.findText(it) != null } }
        assertEquals(emptyList<String>(), shown())

        // Each pair is a click and the items expected afterwards. The order matters, since each
        // state follows from the click before it.
        for ((category, expected) in listOf("Роллы" to listOf("Калифорния"), "Роллы" to emptyList(),
                "Напитки" to listOf("Кола 0,5 л"), "Роллы" to listOf("Калифорния"))) {
            screen.clickText(category)
            idle()
            assertEquals(category, expected, shown())
        }
    }
}
