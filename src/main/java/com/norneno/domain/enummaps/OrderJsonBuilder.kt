/*
 * Builds the order request body as a Gson JsonObject from the Basket, the form field states, the
 * payment, the preorder time and the bonus amount. buildOrderJson fills "action", "info", "cart"
 * and "fields", and adds "special_offers" only when the basket holds offers. Besides its
 * arguments, it reads global preferences for the district and the field of activity. Offer items
 * are kept out of "cart" and are listed by parameter id under their free-item offer instead.
 * Modifiers are written only for items whose modifier counts add up to more than zero.
 */
package com.norneno.domain.enummaps

import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.util.isZero
import app.ui.util.roundTo

import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.Basket
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.titlelist.FormField

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Serialises a Basket into the JSON payload of an order.
 */
class OrderJsonBuilder(private val cartSource: Basket) {

    /**
     * Created once per builder and used only for date_preorder.
     */
    private val dateFormat = LocalizedDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    // ── Public entry point ────────────────────────────────────────────────────

    /**
     * Builds the full order JSON payload.
     *
     * @param fields         current field states keyed by form field
     * @param pickupAddress  optional pickup address
     * @param payment        selected payment method (must not be null)
     * @param preorderTime   preordered delivery time, or null for immediate orders
     * @param bonusSpent     number of bonus points to spend
     */
    fun buildOrderJson(
        fields: Map<FormField, FieldState>,
        pickupAddress: PickupAddress?,
        payment: Payment,
        preorderTime: Calendar?,
        bonusSpent: Double
    ): JsonObject {
        val root = JsonObject()
        // Google Pay orders go out with action "processing", every other payment type with "new".
        root.addProperty("action", if (payment.type == PaymentType.GOOGLE_PAY) "processing" else "new")
        root.add("info", buildOrderInfo(pickupAddress, payment, preorderTime, bonusSpent))
        root.add("cart", buildCartItems(cartSource.items))
        // isCash decides whether the CHANGE field is sent.
        root.add("fields", buildFields(fields, payment.isCash))

        // With no offers the key is left out entirely rather than sent as an empty array.
        if (cartSource.specialOffers.isNotEmpty()) {
            root.add("special_offers", buildSpecialOffers())
        }

        return root
    }

    // ── Section builders ─────────────────────────────────────────────────────

    /**
     * Builds the "info" section — district, pickup address, preorder date, payment id, bonuses.
     */
    private fun buildOrderInfo(
        pickupAddress: PickupAddress?,
        payment: Payment,
        preorderTime: Calendar?,
        bonusSpent: Double
    ): JsonObject {
        // Comes from global location preferences, not from the arguments.
        val districtId = LocationPreferences.instance.districtId
        val info = JsonObject()
        info.addProperty("district_id", districtId)

        pickupAddress?.let { info.addProperty("pickup_address_id", it.id) }
        preorderTime?.let { info.addProperty("date_preorder", dateFormat.format(it.time)) }

        // The key depends on the type: GOOGLE_PAY and ONLINE send payment_id, OFFLINE sends
        // payment_method, and any other type sends no id.
        when (payment.type) {
            PaymentType.GOOGLE_PAY,
            PaymentType.ONLINE -> info.addProperty("payment_id", payment.id)
            PaymentType.OFFLINE -> info.addProperty("payment_method", payment.id)
            else -> { /* no payment id */ }
        }

        // Bonuses are sent only when non-zero, passed through roundTo.
        if (!bonusSpent.isZero) {
            info.addProperty("bonuses", bonusSpent.roundTo())
        }

        return info
    }

    /**
     * Builds the "cart" array — one object per cart item with optional modifiers.
     */
    private fun buildCartItems(cartItems: List<CartItem>): JsonArray {
        val itemsArray = JsonArray()
        // Used only for totalCount, so its warning state plays no part here.
        val modifierValidator = ModifierValidator(SettingsPrefs.instance.fieldOfActivity)

        for (item in cartItems) {
            // Offer items are skipped here because buildSpecialOffers lists them under their
            // offer.
            if (item.count <= 0 || item.isOfferItem) continue

            val itemObj = JsonObject()
            itemObj.addProperty("id", item.parameterId)
            itemObj.addProperty("count", item.count)

            // Items with no chosen modifiers get no "modifiers" key at all.
            if (modifierValidator.totalCount(item.chosenParameter) > 0) {
                itemObj.add("modifiers", buildItemModifiers(item))
            }

            itemsArray.add(itemObj)
        }

        return itemsArray
    }

    private fun buildItemModifiers(item: CartItem): JsonArray {
        val modsArray = JsonArray()
        // A null category list yields an empty array.
        val categoryModifiers = item.chosenParameter.categoryModifiers ?: return modsArray
        for (mod in categoryModifiers) {
            addModifiers(modsArray, mod)
        }
        return modsArray
    }

    private fun addModifiers(target: JsonArray, categoryModifiers: CategoryModifiers) {
        for (modifier in categoryModifiers.modifiers!!) {
            // Unselected modifiers are left out, so the array holds only ids with positive counts.
            if (modifier.count == 0) continue
            val modObj = JsonObject()
            modObj.addProperty("id", modifier.id)
            modObj.addProperty("count", modifier.count)
            target.add(modObj)
        }
    }

    /**
     * Builds the "fields" object from the field-state map, skipping system/special fields.
     * The change field is only sent for cash payments.
     */
    private fun buildFields(fields: Map<FormField, FieldState>, isCash: Boolean): JsonObject {
        val fieldsObj = JsonObject()

        for ((key, state) in fields) {
            val value = state.textValue
            val modelName = key.modelName

            // These fields are skipped because payment, pickup, address, location and preorder
            // data reach "info" through the arguments.
            if (modelName == TextDataModelName.PAYMENT_TYPE
                || modelName == TextDataModelName.PICKUP
                || modelName == TextDataModelName.SELECT_ADDRESS
                || modelName == TextDataModelName.SELECT_LOCATION
                || modelName == TextDataModelName.PRE_ORDER_DELIVER_TO
                || modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR
            ) {
                continue
            }

            // Empty values are never sent.
            if (value.isNotEmpty()) {
                when (modelName) {
                    TextDataModelName.CHANGE ->
                        if (isCash) {
                            // The key is the lowercased enum name, e.g. CHANGE becomes "change".
                            fieldsObj.addProperty(modelName.name.lowercase(Locale.US), state.textValue)
                        }
                    else ->
                        fieldsObj.addProperty(modelName!!.name.lowercase(Locale.US), value)

                }
            }
        }

        return fieldsObj
    }

    /**
     * Builds the "special_offers" array — one entry per special offer.
     * Free-item offers carry their cart items and are left out when the cart has none of them.
     */
    private fun buildSpecialOffers(): JsonArray {
        val offersArray = JsonArray()
        // Offer items are gathered once, so each offer scans this shorter list.
        val offerCartItems = ArrayList<CartItem>()

        for (item in cartSource.items) {
            if (item.isOfferItem) {
                offerCartItems.add(item)
            }
        }

        for (offer in cartSource.specialOffers) {
            val offerObj = JsonObject()
            offerObj.addProperty("id", offer.id)

            val promoCode = offer.promoCode
            // A null or empty promo code adds no "code" key.
            if (promoCode != null && promoCode.isNotEmpty()) {
                offerObj.addProperty("code", promoCode)
            }

            // Offers that are not free-item offers carry only the id and the optional code.
            if (!offer.isFreeItemType) {
                offersArray.add(offerObj)
                continue
            }

            val offerItems = ArrayList<CartItem>()
            for (cartItem in offerCartItems) {
                if (cartItem.offerId == offer.id) offerItems.add(cartItem)
            }

            // A free-item offer with no matching cart items is dropped from the payload.
            if (offerItems.isEmpty()) continue

            val itemsArray = JsonArray()
            for (cartItem in offerItems) {
                // Each matching cart item adds its parameter id once, with no count.
                itemsArray.add(cartItem.parameterId)
            }
            offerObj.add("items", itemsArray)
            offersArray.add(offerObj)
        }

        return offersArray
    }
}
