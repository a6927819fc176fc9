/*
 * Displays a food item's modifier categories, lets the user pick modifiers, and adds the
 * configured item to the basket. onCreate reads the food from the intent and works on cloned
 * copies of its category modifiers. If city, district or delivery info is missing, it goes to
 * location selection instead. The adapter's callbacks route each choice through ModifierValidator
 * and refresh the add button's total. The button checks the shop status first and the validation
 * second, and only then writes the copies back into the food. onCreate must set modifierValidator
 * and shopStatus before setupViews, because the button and callbacks read them.
 */
package com.norneno.presentation.feature.modifiers.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.tracking.FoodItemEvents
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import app.pricing.PriceCalculator
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.modifiers.ModifiersAdapter
import app.ui.util.getModifierTitleRes
import app.ui.util.getStringResource
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier
import com.norneno.domain.Basket
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.DeliveryChecker
import com.norneno.domain.enummaps.ModifierValidator
import com.norneno.domain.enummaps.PreOrderChecker
import com.norneno.domain.session.SessionController
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.modifiers.view.listener.ModifierListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_modifiers.*

class ModifiersActivity : BaseActivity() {
    private lateinit var food: Food
    private val categoryModifiers = mutableListOf<CategoryModifiers>()
    private lateinit var modifierValidator: ModifierValidator
    private lateinit var shopStatus: PreOrderChecker

    @Inject
    lateinit var basket: Basket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifiers)

        // Without the extra the activity finishes and returns before any lateinit field is set, so
        // no later code runs on an unset field.
        food = intent.getParcelableExtra("EXTRA_FOOD") ?: run { finish(); return }
        // Quantity restarts at 1 on every creation. The button later copies it into
        // parameterCount.
        food.modifierCount = 1
        categoryModifiers.clear()
        // Clones let the user edit freely without touching the food's own list until a successful
        // add. A null category list leaves the working list empty.
        food.chosenParameter.categoryModifiers?.forEach { categoryModifiers.add(it.clone()) }

        val city = LocationPreferences.city
        val district = LocationPreferences.district
        val deliveryInfo = LocationPreferences.deliveryInfo

        // Any single missing value clears the session cache and redirects to LocationActivity,
        // because DeliveryChecker needs all three.
        if (city == null || district == null || deliveryInfo == null) {
            sessionController.clearCache()
            LocationActivity.start(this)
            finish(); return
        }

        modifierValidator = ModifierValidator(SettingsPrefs.fieldOfActivity)
        val deliveryChecker = DeliveryChecker(city, district, deliveryInfo)
        shopStatus = PreOrderChecker(deliveryChecker)

        setupViews()
        updateAddButton()
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh adapter is built over the same food and categoryModifiers objects, so selections
        // made so far survive the configuration change.
        modifierRecycler.adapter =
            ModifiersAdapter(food, categoryModifiers, ModifierAdapterCallbacks()) {
                updateAddButton()
            }
    }

    private fun updateAddButton() {
        // The total comes from the food plus the current working copies. It is recomputed after
        // every select and deselect and from the adapter's own change callback.
        val totalPrice = PriceCalculator.calculateTotal(food, categoryModifiers)
        modifierButton.setButton(getStringResource(R.string.modifier_add_item), totalPrice)
    }

    private fun setupViews() {
        val modifierTitle = getModifierTitleRes(SettingsPrefs.fieldOfActivity)
        modifiersToolbar.setTitle(modifierTitle)
        modifiersToolbar.setNavigationOnClickListener { onBackPressed() }
        modifierRecycler.adapter =
            ModifiersAdapter(food, categoryModifiers, ModifierAdapterCallbacks()) {
                updateAddButton()
            }

        modifierRecycler.layoutManager = LinearLayoutManager(this)
        modifierRecycler.smoothScrollToPosition(0)

        modifierButton.setOnClickListener {
            // The item can only be added while the shop accepts orders
            if (!shopStatus.acceptsOrders()) {
                showDialog(getStringResource(R.string.error_shop_closed)) { dialog ->
                    dialog.addOkButton { }
                }
                return@setOnClickListener
            }
            // Validation returns null when the selection is acceptable; otherwise it returns a
            // message shown in a dialog.
            val error = modifierValidator.validate(this, categoryModifiers)
            if (error == null) {
                // The working list itself is stored on the food, not another copy, before the food
                // goes into the basket.
                food.chosenParameter.categoryModifiers = categoryModifiers
                food.parameterCount = food.modifierCount
                basket.add(food)
                finish()
            } else {
                showDialog(error) { dialog ->
                    dialog.addOkButton { }
                }
            }
        }
    }

    private inner class ModifierAdapterCallbacks : ModifierListener {
        override fun onModifierSelected(categoryModifiers: CategoryModifiers, modifier: Modifier, onSuccess: () -> Unit) {
            // On error only the dialog is shown. On success the selection is tracked. The button
            // total updates in both cases.
            val error = modifierValidator.selectModifier(this@ModifiersActivity, categoryModifiers, modifier, onSuccess)
            if (error != null) {
                this@ModifiersActivity.showDialog(error) { dialog ->
                    dialog.addOkButton { }
                }
            } else {
                FoodItemEvents.trackAddModifiers()
            }
            updateAddButton()
        }

        override fun onModifierDeselected(modifier: Modifier, onSuccess: () -> Unit) {
            // A modifier whose count is already zero is neither tracked nor passed to the
            // validator, but the total still refreshes.
            if (modifier.count != 0) {
                FoodItemEvents.trackRemoveModifiers()
                modifierValidator.deselectModifier(modifier, onSuccess)
            }
            updateAddButton()
        }
    }

    companion object {
        fun launch(fragment: Fragment, food: Food, requestCode: Int) {
            val intent = Intent(fragment.activity, ModifiersActivity::class.java).apply {
                // The key must match the one read in onCreate, or the activity finishes
                // immediately.
                putExtra("EXTRA_FOOD", food)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
