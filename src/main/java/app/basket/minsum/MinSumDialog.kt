/*
 * Shows a dialog with the minimum order sum and how much the basket lacks to reach it, plus a
 * button leading to the menu. A Listener hears when the dialog goes up and when that button is
 * tapped.
 */
package app.basket.minsum

import android.content.Context
import app.dialog.addButton
import app.dialog.addOkButton
import app.ui.util.formatWithUnit
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Basket
import com.norneno.domain.enummaps.BonusCalculator

/**
 * Диалог «сумма заказа меньше минимальной»: сколько не хватает и переход в меню
 *
 * @param bonuses бонусы, которые клиент списывает (учитываются, если так задано в настройках)
 */
class MinSumDialog(
    private val context: Context?,
    private val basket: Basket,
    private val calculator: BonusCalculator,
    private val isPickup: Boolean,
    private val bonuses: Double
) {

    interface Listener {
        fun onShown()

        fun onGoToMenu()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        val context = context ?: return
        val minimum = calculator.minimumOrderSum(isPickup)
        // E.g. minimum 30 and remaining sum 22.5 give 7.5 missing; a remaining sum above the
        // minimum gives a negative difference, which is clamped to 0.
        val missing = (minimum - calculator.remainingSum(basket, bonuses)).coerceAtLeast(0.0)
        val message = context.getString(R.string.basket_min_sum, minimum.formatWithUnit(), missing.formatWithUnit())
        context.showDialog(message) {
            addButton(R.string.general_go_to_menu) { listener?.onGoToMenu() }
            addOkButton { }
        }
        listener?.onShown()
    }
}
