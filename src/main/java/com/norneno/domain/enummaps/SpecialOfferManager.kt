/*
 * Decides which menu special offers apply to the current order, explains in user-facing text why
 * an offer does not apply, and attaches offer discounts to cart items. applyOffers goes through
 * filterOffers, which screens offers with validateOffer, passes them to offersLoader.checkOffers
 * and delivers the enabled ones through a stored callback. For each offer that survives,
 * calculateApplicableCount and selectActionItems size the offer and pick the cart lines it
 * touches. The class keeps two callbacks and one dialog as mutable fields, and it writes to the
 * shared Basket (items, offers, automaticOffers), so its results depend on the cart contents at
 * the moment the callbacks run.
 */
package com.norneno.domain.enummaps

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.offer.free.SpecialOfferFreeItemsView
import app.prefs.UserPrefs
import app.ui.util.buildDialog
import app.ui.util.format
import app.ui.util.formatWithSecondaryUnit
import app.ui.util.getFormattedString
import app.ui.util.getStringResource
import app.ui.util.roundTo
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.cart.CartSpecialOffer
import com.norneno.data.dto.cart.CartSpecialOfferType
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.specialOffers.OfferDeliveryMethod
import com.norneno.data.dto.specialOffers.OperationMode
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.data.dto.specialOffers.SpecialOfferType
import com.norneno.domain.Basket
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.exception.offer.BonusesNotAllowedException
import com.norneno.domain.exception.offer.CategoriesMissingException
import com.norneno.domain.exception.offer.DateNotAvailableException
import com.norneno.domain.exception.offer.DayNotAllowedException
import com.norneno.domain.exception.offer.DeliveryOnlyException
import com.norneno.domain.exception.offer.ItemsMissingException
import com.norneno.domain.exception.offer.PickupOnlyException
import com.norneno.domain.exception.offer.SumOutOfRangeException
import com.norneno.domain.exception.offer.TimeNotAllowedException
import com.norneno.domain.exception.offer.UnauthorizedUserException
import com.norneno.domain.utility.IsoWeekdayHelper
import com.norneno.domain.utility.ServerCalendarProvider
import com.norneno.domain.utility.TimePeriodChecker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * The Basket is both read (items, totals, promo code) and written (offers, automaticOffers,
 * per-item offers, added free items), and totals come from the BonusCalculator, so all instances
 * sharing that Basket see the changes.
 */
class SpecialOfferManager(
    val menuCache: FoodItemsCache,
    private val totalCalculator: BonusCalculator,
    private val cartManager: Basket,
    private val offersLoader: SpecialOffersChecker
) {

    /**
     * Holds the callback of the latest filterOffers call; the checkOffers completion reads this
     * field instead of the argument, so a newer call or clear() redirects or drops a pending
     * result.
     */
    private var offersCallback: ((List<SpecialOffer>) -> Unit)? = null
    /**
     * Holds the callback of the latest applyOffers call and is read only after offers have been
     * applied to the cart; clear() nulls it.
     */
    private var cartCallback: ((List<SpecialOffer>) -> Unit)? = null
    /**
     * Kept after dismissal; showItemsDialog only checks isShowing, so a dismissed dialog does not
     * block a new one.
     */
    private var offerDialog: AlertDialog? = null


    private fun formatDaysOfWeek(offer: SpecialOffer): String? {
        // A null or empty day list yields null, and getErrorMessage then returns null for
        // DayNotAllowedException.
        return offer.daysOfWeek.takeIf { !it.isNullOrEmpty() }?.let { days ->
            val messageTemplate = R.string.error_special_offer_day.getStringResource()
            // One Calendar is reused for every day code; each code overwrites its weekday before
            // formatting.
            val calendar = Calendar.getInstance()
            val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
            // Codes that do not parse as integers are dropped, so if none parse the result is null
            // rather than a template with an empty list.
            val dayStrings = days.mapNotNull { dayCode ->
                dayCode.toIntOrNull()?.let { day ->
                    IsoWeekdayHelper.setIsoWeekday(calendar, day)
                    dayFormat.format(calendar.time)
                }
            }
            if (dayStrings.isEmpty()) null
            else messageTemplate.format(dayStrings.joinToString(", "))
        }
    }

    private fun formatItemsMessage(offer: SpecialOffer): String? {
        val messageTemplate = R.string.error_special_offer_items_basket.getStringResource()
        return offer.ids?.condition?.itemsCart.takeIf { !it.isNullOrEmpty() }
            ?.let { items -> messageTemplate.format(items.joinToString(", ") { it.nameWithOption }) }
    }

    private fun formatSumMessage(offer: SpecialOffer): String {
        val messageTemplate = R.string.error_special_offer_sum.getStringResource()
        // Only a positive bound produces text; a null or zero fromSum yields an empty fragment.
        val fromText = offer.fromSum?.takeIf { it > 0 }
            ?.let { String.format(R.string.general_from.getStringResource(), it.formatWithSecondaryUnit()) }.orEmpty()

        // With both bounds positive the two fragments are joined by a space; with only toSum
        // positive just the "to" fragment is used; with no positive toSum the "from" fragment
        // (possibly empty) is used.
        val toText = offer.toSum?.takeIf { it > 0 }?.let {
            val toStr = String.format(R.string.general_to.getStringResource(), it.formatWithSecondaryUnit())
            if (fromText.isNotEmpty()) "$fromText $toStr" else toStr
        } ?: fromText

        return messageTemplate.format(toText)
    }

    private fun isCategoryConditionMet(offer: SpecialOffer): Boolean {
        // Non-free-item offers have no item or category condition to meet here.
        if (!offer.isFreeItemType) return true
        val conditionCategories = offer.ids?.condition?.categories
        if (conditionCategories.isNullOrEmpty()) return true

        // Uses the same count as isItemConditionMet, so any free-item offer with a positive
        // applicable count passes both checks.
        return calculateApplicableCount(offer, cartManager.items) > 0
    }

    private fun isItemConditionMet(offer: SpecialOffer): Boolean {
        if (!offer.isFreeItemType) return true
        val conditionItems = offer.ids?.condition?.items
        if (conditionItems.isNullOrEmpty()) return true

        return calculateApplicableCount(offer, cartManager.items) > 0
    }


    private fun isSumInRange(offer: SpecialOffer): Boolean {
        // Missing bounds default to 0 and Double.MAX_VALUE, and both ends are inclusive, so a
        // total exactly equal to fromSum or toSum passes.
        val fromSum = offer.fromSum ?: 0.0
        val toSum = offer.toSum ?: Double.MAX_VALUE
        val cartTotal = totalCalculator.cartTotal(cartManager)
        return cartTotal in fromSum..toSum
    }

    private fun formatCategoriesMessage(offer: SpecialOffer): String? {
        val messageTemplate = R.string.error_special_offer_categories_basket.getStringResource()
        return offer.ids?.condition?.categoriesFood.takeIf { !it.isNullOrEmpty() }
            ?.let { categories -> messageTemplate.format(categories.joinToString(", ") { it.name.orEmpty() }) }
    }

    private fun formatDateMessage(offer: SpecialOffer): String {
        // Compares against the device clock; isWithinDateRange uses the calendar from
        // ServerCalendarProvider.
        val currentDate = Calendar.getInstance().time
        val startDate = offer.dateAvailable
        return when {
            // Only a start date still in the future gets the "available from" text; an expired or
            // undated offer gets the generic date message.
            startDate != null && startDate.after(currentDate) ->
                R.string.error_special_offer_date_from.getStringResource().format(DateFormatter.formatDateTime(startDate))
            else ->
                R.string.error_special_offer_date.getStringResource()
        }
    }

    fun filterOffers(bonusesApplied: Double, isPickup: Boolean, isCart: Boolean, callback: (List<SpecialOffer>) -> Unit) {
        // Stored before checkOffers runs so the completion lambda can reach it.
        offersCallback = callback

        // Outside the cart every menu offer goes to checkOffers unvalidated; in the cart only
        // offers that pass validateOffer do. A missing menu gives an empty list.
        val systemOffers = menuCache.menu?.specialOffers.orEmpty().filter { offer ->
            !(isCart && validateOffer(offer, isPickup, bonusesApplied) != null)
        }

        offersLoader.checkOffers(systemOffers) {
            // Reads offerEnabled only after checkOffers has had the chance to update the offers.
            val filteredOffers = systemOffers.filter { it.offerEnabled }
            if (isCart) {
                // Only cart calls write back to the Basket; automaticOffers is the
                // AUTOMATIC_ACTION subset of the same list.
                cartManager.automaticOffers = filteredOffers.filter { it.operatingMode == OperationMode.AUTOMATIC_ACTION }
                cartManager.offers = filteredOffers
            }
            offersCallback?.invoke(filteredOffers)
        }
    }

    fun showItemsDialog(context: Context, offer: SpecialOffer) {
        // Prevents stacking a second dialog while one is visible.
        if (offerDialog?.isShowing == true) return
        val actionItems = offer.ids?.action?.itemsCart
        if (actionItems.isNullOrEmpty()) return
        val freeItemsView = SpecialOfferFreeItemsView(context)
        freeItemsView.setItems(actionItems)
        // Choosing an item adds it to the cart and closes the dialog, so only one free item is
        // picked per dialog.
        freeItemsView.clickListener = { item ->
            cartManager.addItem(item)
            offerDialog?.dismiss()
        }
        offerDialog = context.buildDialog(view = freeItemsView)
        offerDialog?.show()
    }

    fun clear() {
        // Nulling both callbacks means a checkOffers completion arriving later invokes nothing,
        // including the cart application started by applyOffers.
        offersLoader.reset()
        offersCallback = null
        cartCallback = null
    }

    fun isOfferApplied(offer: SpecialOffer): Boolean {
        // Only free-item offers need chosen items in the cart; all other types count as applied.
        if (!offer.isFreeItemType) return true
        val applicableCount = getApplicableCount(offer)
        // Counts offer lines linked to this offer, not the sum of their counts, and compares that
        // with the applicable count.
        val cartOffersCount = cartManager.items.filter { it.isOfferItem && it.offerId == offer.id }.size
        return cartOffersCount >= applicableCount
    }

    fun describeOffer(offer: SpecialOffer): String {
        // A fixed discount is shown with the secondary unit; otherwise it is shown as a
        // percentage, with a null discount shown as "0%".
        val discount = if (offer.isFixedDiscountType) offer.discount?.formatWithSecondaryUnit().orEmpty()
        else "${offer.discount?.format() ?: "0"}%"

        // An offer with no type describes as an empty string.
        return offer.type?.let { type ->
            val messageRes = type.messageRes
            val actionItems = offer.ids?.action?.itemsCart?.joinToString(", ") { it.name.orEmpty() }.orEmpty()

            var message = when (type) {
                SpecialOfferType.FIXED_DISCOUNT_ON_ALL_ORDER,
                SpecialOfferType.PERCENT_DISCOUNT_ON_ALL_ORDER -> String.format(messageRes.getStringResource(), discount)

                SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS -> {
                    val conditionItems = offer.ids?.condition?.itemsCart?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    String.format(messageRes.getStringResource(), actionItems, conditionItems)
                }

                SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS_FROM_CATEGORIES -> {
                    val conditionCategories = offer.ids?.condition?.categoriesFood?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    String.format(messageRes.getStringResource(), actionItems, conditionCategories)
                }

                SpecialOfferType.FREE_ITEM_TO_CHOOSE -> String.format(messageRes.getStringResource(), actionItems)

                SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS,
                SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS -> {
                    val items = offer.ids?.action?.itemsCart?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    String.format(messageRes.getStringResource(), discount, items)
                }

                SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM,
                SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM -> {
                    val items = offer.ids?.action?.itemsCart?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    // Next-item texts also receive itemCount, the quantity needed per discounted
                    // unit.
                    String.format(messageRes.getStringResource(), discount, items, offer.itemCount.toString())
                }

                SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS_FROM_CATEGORIES,
                SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS_FROM_CATEGORIES -> {
                    val categories = offer.ids?.action?.categoriesFood?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    String.format(messageRes.getStringResource(), discount, categories)
                }

                SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES,
                SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES -> {
                    val categories = offer.ids?.action?.categoriesFood?.joinToString(", ") { it.name.orEmpty() }.orEmpty()
                    String.format(messageRes.getStringResource(), discount, categories, offer.itemCount.toString())
                }
            }

            // The quantity suffix is added only for non-next-item offers needing more than one
            // unit, and never for FREE_ITEM_TO_CHOOSE, whose text has no condition.
            if (!offer.isNextItemType && offer.itemCount > 1 && offer.type != SpecialOfferType.FREE_ITEM_TO_CHOOSE) {
                val bonusCountText = R.string.plurals_product_count_zero.getFormattedString(offer.itemCount, offer.itemCount)
                // When one item per condition is required, the suffix names the quantity per
                // condition (category or item); otherwise it names the total quantity.
                message += if (offer.oneItemFromConditions) {
                    if (offer.fromCategories()) {
                        " " + String.format(R.string.info_special_offer_one_from_condition_from_categories.getStringResource(), offer.itemCount.toString())
                    } else {
                        " " + String.format(R.string.info_special_offer_one_from_condition.getStringResource(), offer.itemCount.toString())
                    }
                } else {
                    " " + String.format(R.string.info_special_offer_not_one_from_condition.getStringResource(), bonusCountText)
                }
            }

            message
        }.orEmpty()
    }


    fun showFreeItemChoice(context: Context, offer: SpecialOffer): Boolean {
        // Returns true for any free-item offer even when showItemsDialog shows nothing because a
        // dialog is open or the offer has no action items.
        return if (offer.isFreeItemType) {
            showItemsDialog(context, offer)
            true
        } else {
            false
        }
    }

    fun getApplicableCount(offer: SpecialOffer): Int {
        // Non-free-item offers report 0 here, although calculateApplicableCount can return
        // positive values for them.
        return if (offer.isFreeItemType) calculateApplicableCount(offer, cartManager.items) else 0
    }

    fun validateOffer(offer: SpecialOffer, isPickup: Boolean, bonusesApplied: Double): Throwable? {
        // Date, day and time checks use the server calendar, not the device clock.
        val calendar = ServerCalendarProvider.getCalendar()
        // Checks run in this order and only the first failure is returned, so an offer failing
        // several rules reports only the earliest; getErrorMessage maps each exception to its
        // text.
        return when {
            offer.deliveryMethod == OfferDeliveryMethod.PICKUP && !isPickup -> PickupOnlyException()
            offer.deliveryMethod == OfferDeliveryMethod.COURIER && isPickup -> DeliveryOnlyException()
            // Fails only when the offer is restricted to authorized users and UserPrefs reports no
            // session id.
            offer.authorizedUsersEnabled && offer.authorizedUsersEnabled != UserPrefs.instance.hasSessionId() -> UnauthorizedUserException()
            // Any positive bonus amount fails offers that do not work with bonuses; zero passes.
            !offer.workWithBonusesEnabled && bonusesApplied > 0 -> BonusesNotAllowedException()
            !isWithinDateRange(offer, calendar) -> DateNotAvailableException()
            !isOnAllowedDay(calendar, offer) -> DayNotAllowedException()
            !isWithinTimePeriod(calendar, offer) -> TimeNotAllowedException()
            !isSumInRange(offer) -> SumOutOfRangeException()
            // Both condition checks pass automatically for non-free-item offers.
            !isItemConditionMet(offer) -> ItemsMissingException()
            !isCategoryConditionMet(offer) -> CategoriesMissingException()
            else -> null
        }
    }

    fun getErrorMessage(offer: SpecialOffer, e: Throwable?): String? {
        // Any other or null throwable yields null, as do day, item and category failures whose
        // formatters find nothing to list.
        return when (e) {
            is UnauthorizedUserException -> R.string.error_special_offer_authorized.getStringResource()
            is BonusesNotAllowedException -> R.string.error_special_offer_work_with_bonuses.getStringResource()
            is DateNotAvailableException -> formatDateMessage(offer)
            is DayNotAllowedException -> formatDaysOfWeek(offer)
            is TimeNotAllowedException -> R.string.error_special_offer_time.getStringResource().format(offer.timePeriod?.glued.orEmpty())
            is SumOutOfRangeException -> formatSumMessage(offer)
            is ItemsMissingException -> formatItemsMessage(offer)
            is CategoriesMissingException -> formatCategoriesMessage(offer)
            is PickupOnlyException -> R.string.error_special_offer_pickup.getStringResource()
            is DeliveryOnlyException -> R.string.error_special_offer_delivery.getStringResource()
            else -> null
        }
    }

    private fun isWithinDateRange(offer: SpecialOffer, calendar: Calendar): Boolean {
        val currentDate = calendar.time
        val startDate = offer.dateAvailable
        val endDate = offer.dateExpiration

        return when {
            // Before and after are strict, so the exact start or end instant is still inside the
            // range; a missing bound does not limit that side.
            startDate != null && currentDate.before(startDate) -> false
            endDate != null && currentDate.after(endDate) -> false
            else -> true
        }
    }

    private fun isWithinTimePeriod(calendar: Calendar, offer: SpecialOffer): Boolean {
        val timePeriods = offer.timePeriod?.splitted
        // An offer with no periods is valid at any time of day.
        if (timePeriods.isNullOrEmpty()) return true

        // Hour and minute are not zero-padded, so 09:05 becomes "9:5" before parsing.
        val currentTime = "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)}"
        val currentTimeMillis = TimePeriodChecker.parseTimeToMillis(currentTime)
        val parsedPeriods = timePeriods.map { TimePeriod(it) }
        // Both comparisons are strict, so the exact begin or end minute of a period does not
        // match; any one matching period is enough.
        return parsedPeriods.any { it.begin < currentTimeMillis && it.end > currentTimeMillis }
    }

    private fun isOnAllowedDay(calendar: Calendar, offer: SpecialOffer): Boolean {
        // Days are compared as ISO weekday strings, so codes in daysOfWeek must have the same text
        // form; a null or empty list allows every day.
        val currentDay = IsoWeekdayHelper.getIsoWeekday(calendar).toString()
        return offer.daysOfWeek.takeIf { !it.isNullOrEmpty() }?.contains(currentDay) ?: true
    }


    // Clones items until their summed count reaches the amount, trimming the last one.
    private fun takeItemsUpTo(source: List<CartItem>, amount: Int): List<CartItem> {
        // Example: counts 3 and 2 with amount 4 give clones of 3 and 1; a third item is skipped
        // because 4 is already reached. Amount 0 or less gives an empty list.
        val result = mutableListOf<CartItem>()
        var accumulated = 0

        source.forEach { item ->
            if (accumulated >= amount) return@forEach

            accumulated += item.count
            val cloned = item.clone()
            if (accumulated > amount) {
                // The trim changes only the clone's count; the source item's count is left alone.
                cloned.count -= (accumulated - amount)
            }
            result.add(cloned)
        }

        return result
    }

    fun calculateApplicableCount(offer: SpecialOffer, items: List<CartItem>): Int {
        val notOfferItems = items.filter { !it.isOfferItem }
        // These types always count as one application regardless of the cart.
        if (offer.type == SpecialOfferType.FREE_ITEM_TO_CHOOSE ||
            offer.type == SpecialOfferType.FIXED_DISCOUNT_ON_ALL_ORDER ||
            offer.type == SpecialOfferType.PERCENT_DISCOUNT_ON_ALL_ORDER
        ) return 1

        val mainNode = (if (offer.isDiscount) offer.ids?.action else offer.ids?.condition) ?: return 0
        // Divides by the number of categories only for one-item-from-each-category offers, because
        // selectActionItems then returns the same quantity from every category.
        val requiredCategories = if (!offer.fromCategories() || !offer.oneItemFromConditions) 0 else mainNode.categories?.size ?: 0

        val relevantItems = selectActionItems(offer, notOfferItems)
        if (relevantItems.isEmpty()) return 0

        val itemCounts = relevantItems.sumOf { it.count }
        // The division by requiredCategories is integer division on the summed count before
        // conversion to Double.
        var total = if (requiredCategories > 0) (itemCounts / requiredCategories).toDouble() else itemCounts.toDouble()

        // Next-item selections already have counts divided by itemCount, so dividing again is
        // skipped. Example: itemCount 2, two categories with least count 5: selection holds 4 per
        // category, 8 / 2 = 4, 4 / 2 = 2 applications.
        if (!offer.isNextItemType) {
            total /= offer.itemCount.toDouble()
        }

        return floor(total).toInt()
    }


    fun selectActionItems(offer: SpecialOffer, itemsCart: List<CartItem>): List<CartItem> {
        val nonOfferItems = itemsCart.filter { !it.isOfferItem }
        if (nonOfferItems.isEmpty()) return emptyList()

        when (offer.type) {
            SpecialOfferType.FIXED_DISCOUNT_ON_ALL_ORDER,
            SpecialOfferType.PERCENT_DISCOUNT_ON_ALL_ORDER -> {
                // Whole-order offers take every non-offer line marked as discountable, without any
                // quantity limit.
                return nonOfferItems.filter { it.cartSettings.discount }
            }
            else -> {
                val selectedItems = mutableListOf<CartItem>()
                // Starts at MAX_VALUE when a minimum across conditions is tracked, and at 0 when
                // counts are summed.
                var itemCountTotal = if (offer.oneItemFromConditions) Integer.MAX_VALUE else 0
                val isDiscountOffer = offer.isDiscount
                val actionOrConditionIds = (if (isDiscountOffer) offer.ids?.action else offer.ids?.condition) ?: return emptyList()

                when (offer.type) {
                    SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM,
                    SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM -> {
                        // Only the first cart line with each listed parameter id is used. Example:
                        // itemCount 3 and a line of 7 give a clone of count 2; lines below
                        // itemCount are skipped.
                        val itemIds = actionOrConditionIds.items ?: return emptyList()
                        itemIds.forEach { nextItem ->
                            nonOfferItems.firstOrNull { it.parameterId == nextItem }?.let { cartItem ->
                                if ((!isDiscountOffer || cartItem.cartSettings.discount) && cartItem.count >= offer.itemCount) {
                                    val newItem = cartItem.clone()
                                    newItem.count = floor(cartItem.count / offer.itemCount.toDouble()).toInt()
                                    selectedItems.add(newItem)
                                }
                            }
                        }
                        return selectedItems
                    }
                    SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES,
                    SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES -> {
                        val categories = actionOrConditionIds.categories ?: return emptyList()
                        // Every non-offer line in a listed category qualifies on its own if it
                        // holds at least itemCount units; counts become floor(count / itemCount).
                        nonOfferItems.forEach { cartItem ->
                            if (categories.contains(cartItem.categoryId) &&
                                (!isDiscountOffer || cartItem.cartSettings.discount) &&
                                cartItem.count >= offer.itemCount
                            ) {
                                val newItem = cartItem.clone()
                                newItem.count = floor(cartItem.count / offer.itemCount.toDouble()).toInt()
                                selectedItems.add(newItem)
                            }
                        }
                        return selectedItems
                    }
                    SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS,
                    SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS,
                    SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS -> {
                        val itemIds = actionOrConditionIds.items ?: return emptyList()
                        // Every listed item must be in the cart and, for discounts, be
                        // discountable; one missing or non-discountable item empties the whole
                        // selection. The least count among them becomes the total.
                        if (offer.oneItemFromConditions) {
                            if (itemIds.isEmpty()) return emptyList()
                            itemIds.forEach { itemId ->
                                val cartItem = nonOfferItems.firstOrNull { it.parameterId == itemId } ?: return emptyList()
                                if (!isDiscountOffer || cartItem.cartSettings.discount) {
                                    selectedItems.add(cartItem)
                                    itemCountTotal = minOf(itemCountTotal, cartItem.count)
                                } else {
                                    return emptyList()
                                }
                            }
                        } else {
                            // Missing or non-discountable items are skipped and the counts of the
                            // rest are summed.
                            itemIds.forEach { itemId ->
                                nonOfferItems.firstOrNull { it.parameterId == itemId }?.let {
                                    if (!isDiscountOffer || it.cartSettings.discount) {
                                        selectedItems.add(it)
                                        itemCountTotal += it.count
                                    }
                                }
                            }
                        }
                    }
                    SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS_FROM_CATEGORIES,
                    SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS_FROM_CATEGORIES,
                    SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS_FROM_CATEGORIES -> {
                        val categories = actionOrConditionIds.categories ?: return emptyList()
                        val itemsByCategory = nonOfferItems.groupBy { it.categoryId }

                        // Every listed category must hold a positive allowed count; the least such
                        // count, rounded down to a multiple of itemCount, is then taken from each
                        // category separately.
                        if (offer.oneItemFromConditions) {
                            if (categories.isEmpty()) return emptyList()
                            categories.forEach { categoryId ->
                                val items = itemsByCategory[categoryId] ?: return emptyList()
                                val count = items.sumOf { if (it.cartSettings.discount || !isDiscountOffer) it.count else 0 }
                                if (count <= 0) return emptyList()
                                itemCountTotal = minOf(itemCountTotal, count)
                            }
                            // Example: least category count 5 and itemCount 2 give boundariesCount
                            // 4.
                            val boundariesCount = (floor(itemCountTotal.toDouble() / offer.itemCount) * offer.itemCount).roundToInt()

                            categories.forEach { categoryId ->
                                itemsByCategory[categoryId]?.let { sameCategory ->
                                    selectedItems.addAll(takeItemsUpTo(sameCategory, boundariesCount))
                                } ?: return emptyList()
                            }

                            // Returns early, bypassing the shared boundary step below, since each
                            // category was already trimmed.
                            return selectedItems.sortedBy { totalCalculator.itemTotal(it) }
                        } else {
                            nonOfferItems.forEach { item ->
                                if ((!isDiscountOffer || item.cartSettings.discount) && categories.contains(item.categoryId)) {
                                    selectedItems.add(item)
                                    itemCountTotal += item.count
                                }
                            }
                        }
                    }
                    else -> { }
                }

                if (itemCountTotal <= 0) return emptyList()
                // Rounds the total down to a multiple of itemCount, for example 7 with itemCount 3
                // gives 6, so only whole applications are selected.
                val boundaries = (floor(itemCountTotal.toDouble() / offer.itemCount) * offer.itemCount).roundToInt()
                if (boundaries <= 0) return emptyList()

                // Lines are taken in cart order up to the boundary and then ordered by itemTotal,
                // cheapest first.
                return takeItemsUpTo(selectedItems, boundaries).sortedBy { totalCalculator.itemTotal(it) }
            }
        }
    }

    /**
     * Runs the cart path of filterOffers; the result arrives only through the stored callbacks, so
     * a later filterOffers or clear() before completion stops the cart update.
     */
    fun applyOffers(bonusesApplied: Double, isPickup: Boolean, callback: (List<SpecialOffer>) -> Unit) {
        cartCallback = callback
        filterOffers(bonusesApplied, isPickup, true) { offers ->
            cartManager.items.forEach { it.clearItemOffers() }
            // Lines already added by offers never count toward other offers.
            val cartItemsForMath = cartManager.items.filter { !it.isOfferItem }

            for (offer in offers) {
                // Promo-code offers apply only while the Basket accepts their code; other offers
                // are not affected.
                if (offer.operatingMode == OperationMode.PROMO_CODE &&
                    !cartManager.isPromoCodeValid(offer.promoCode)
                ) continue

                val count = calculateApplicableCount(offer, cartItemsForMath)
                val selectedItems = selectActionItems(offer, cartItemsForMath)

                // Both the count and the selection must be non-empty before any discount is
                // attached.
                if (count > 0 && selectedItems.isNotEmpty()) {
                    val type = if (offer.isFixedDiscountType)
                        CartSpecialOfferType.DISCOUNT_FIXED
                    else
                        CartSpecialOfferType.DISCOUNT_PERCENT

                    // An offer with no discount value attaches nothing, even when items were
                    // selected.
                    offer.discount?.let { discount ->
                        val offerApply =
                            if (!offer.isFixedDiscountType) discount
                            else (discount * count / selectedItems.sumOf { it.count }.toDouble()).roundTo()

                        selectedItems.forEach { item ->
                            val cartItem = cartItemsForMath.firstOrNull {
                                it.chosenParameter.sameWithParameter(item.chosenParameter)
                            }
                            cartItem?.addSpecialOffers(CartSpecialOffer(item.count, offerApply, type))
                        }
                    }
                }
            }

            cartCallback?.invoke(offers)
        }
    }

}
