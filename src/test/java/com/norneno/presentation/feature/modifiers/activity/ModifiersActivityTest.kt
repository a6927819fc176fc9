/*
 * Checks adding a dish that has modifiers. Adding Филадельфия from the menu starts
 * ModifiersActivity. That screen keeps the default portion after a rotation and refuses to add
 * while the required group Острота has no choice. Once choices are made, it adds the dish to the
 * basket with the modifier prices included. The basket then shows the item, its description, the
 * price and the total with delivery.
 */
package com.norneno.presentation.feature.modifiers.activity

import android.content.res.Configuration
import android.view.View
import android.widget.RadioButton
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.base.view.ParameterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.addFromMenu
import testing.clickText
import testing.openMain
import testing.shownTexts

@RunWith(RobolectricTestRunner::class)
class ModifiersActivityTest : AppTest() {

    @Test
    fun requiredGroupIsChosenBeforeTheItemGoesToTheBasketWithModifierCosts() {
        chooseLocation()
        val main = openMain()
        addFromMenu(main, "Филадельфия")
        // The menu starts the modifiers screen for a result, and the test builds it from that
        // intent.
        val started = shadowOf(main).nextStartedActivityForResult
        val modifiers = Robolectric.buildActivity(ModifiersActivity::class.java, started.intent).setup().get()
        val screen = modifiers.window.decorView
        val add = modifiers.findViewById<View>(R.id.modifierButton)
        // после поворота выбранный размер порции остаётся отмеченным
        screen.dispatchConfigurationChanged(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // The first radio button of the portion parameter is the default and must still be
        // checked.
        assertTrue((modifiers.findViewById<ParameterView>(R.id.item_modifier_parameter).getChildAt(0) as RadioButton).isChecked)

        add.performClick()
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.shownTexts()
            .contains("В группе «Острота» нужно выбрать минимум 1 добавку."))
        // Refusing keeps the screen open and leaves the basket empty.
        assertTrue(!modifiers.isFinishing && main.basket.isEmpty())

        screen.clickText("Острый")
        screen.clickText("Имбирь")
        assertEquals(listOf("Добавить", " 16.10 Br"), add.shownTexts())   // 14.90 + 0.50 + 0.70
        add.performClick()
        // A valid choice closes the screen.
        assertTrue(modifiers.isFinishing)

        main.setCurrentItem(MenuTypeItem.BASKET)
        val basket = main.findViewById<View>(R.id.basket_recyclerView)
        waitUntil("basket") { basket.shownTexts().contains("Итого: 19.10 Br") }   // и доставка 3
        // The first three texts are the name, a line joining portion and chosen modifiers, and the
        // line price.
        assertEquals(listOf("Филадельфия", "8 шт, 250 г, Имбирь, Острый", "16.10 Br"), basket.shownTexts().take(3))
    }
}
