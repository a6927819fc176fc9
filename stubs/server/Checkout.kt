// Stand-in for the shop's API server (see StubServer.kt). This file: an order the app sends (OrderJsonBuilder's
// {action, info, cart, fields, special_offers}) checked against the menu and priced: offers, bonuses, delivery.
package stubserver

import com.google.gson.JsonObject
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.specialOffers.OfferDeliveryMethod
import com.norneno.data.dto.specialOffers.OperationMode
import com.norneno.data.dto.specialOffers.SpecialOffer

class Line(val food: Food, val param: FoodParameter, val count: Int, val mods: List<Pair<Modifier, Int>>, val free: Boolean = false) {
    val total = if (free) 0.0 else (param.cost + mods.sumOf { it.first.cost * it.second }) * count
    fun json() = obj("id" to param.parameterId, "vendor_code" to param.vendorCode, "name" to food.name,
        "cost" to if (free) 0.0 else param.cost, "count" to count,
        "modifiers" to mods.map { (m, n) -> obj("id" to m.id, "name" to m.name, "cost" to m.cost, "vendor_code" to m.vendorCode, "count" to n) })
}

/** [order] (without id, number and date yet) or the [error] to answer. */
class Checkout(private val shop: Shop, private val body: JsonObject, private val client: Shop.Client?) {
    val lines = mutableListOf<Line>()
    var order: Shop.Order? = null
    var error: JsonObject? = null

    fun run(): Checkout = apply { error = check() }

    private fun check(): JsonObject? {
        val info = body.o("info")
        val fields = body.o("fields")
        val districtId = info.int("district_id")
        val city = shop.cities.find { ct -> ct.districts.orEmpty().any { it.id == districtId } } ?: return error(14)
        val district = city.districts!!.first { it.id == districtId }
        val menu = shop.menus[city.branchId] ?: return error(14)
        val pickup = info.int("pickup_address_id")?.let { id -> city.pickupAddresses.orEmpty().find { it.id == id } ?: return error(14) }
        if (info.str("date_preorder").isNullOrEmpty() && !shop.isOpen(city, pickup?.workTime ?: district.workTime)) return error(15)

        val cart = body.a("cart")?.takeIf { it.size() > 0 } ?: return error(7)
        fun find(pid: Int) = menu.items.orEmpty().firstNotNullOfOrNull { f -> f.parameters.orEmpty().find { it.parameterId == pid }?.let { f to it } }
        for (e in cart) {
            val item = e.asJsonObject
            val pid = item.int("id") ?: 0
            val count = item.int("count") ?: 0
            if (count <= 0) continue
            val (food, param) = find(pid)?.takeIf { it.first.published } ?: return error(13, "name" to (find(pid)?.first?.name ?: "$pid"))
            val modifiers = menu.modifiersGroups.orEmpty().filter { it.id in food.modifiersGroupsId.orEmpty() }.flatMap { it.modifiers.orEmpty() }
            val mods = item.a("modifiers").orEmpty().map { m ->
                val id = m.asJsonObject.int("id")
                (modifiers.find { it.id == id } ?: return error(13, "name" to "$id")) to (m.asJsonObject.int("count") ?: 1)
            }
            val need = count + lines.filter { it.param.parameterId == pid }.sumOf { it.count }
            shop.stock[pid]?.let { left -> if (need > left) return error(25, "name" to food.name, "stock_count" to left, "need_count" to need) }
            lines += Line(food, param, count, mods)
        }
        if (lines.isEmpty()) return error(7)

        // special offers the app applied, each checked again here
        val pickupOrder = pickup != null
        val subtotal = lines.sumOf { it.total }
        val history = shop.orders.filter { client != null && it.phone == client.phone && it.paid }
        val used = mutableListOf<String>()
        var discount = 0.0
        for (sent in body.a("special_offers").orEmpty().map { it.asJsonObject }) {
            val offer = menu.specialOffers.orEmpty().find { it.id == sent.str("id") } ?: continue
            val applies = (offer.operatingMode != OperationMode.PROMO_CODE ||
                    offer.promoCode.equals(sent.str("code"), ignoreCase = true) && (shop.promoLeft[offer.id] ?: 1) > 0) &&
                (offer.reuse || history.none { offer.id in it.offers }) &&
                (!offer.firstPurchaseEnabled || client != null && history.isEmpty()) &&
                (!offer.authorizedUsersEnabled || client != null) &&
                when (offer.deliveryMethod) { OfferDeliveryMethod.PICKUP -> pickupOrder; OfferDeliveryMethod.COURIER -> !pickupOrder; else -> true } &&
                subtotal >= (offer.fromSum ?: 0.0) && offer.toSum.let { it == null || it <= 0 || subtotal <= it }
            if (!applies) continue
            if (offer.isFreeItemType) {
                val condItems = offer.ids?.condition?.items.orEmpty()
                val condCategories = offer.ids?.condition?.categories.orEmpty()
                val allowed = if (condItems.isEmpty() && condCategories.isEmpty()) 1
                    else lines.filter { it.param.parameterId in condItems || it.food.categoryId in condCategories }.sumOf { it.count } / maxOf(1, offer.itemCount)
                val free = sent.a("items").orEmpty().map { it.asInt }.filter { it in offer.ids?.action?.items.orEmpty() }.take(allowed)
                if (free.isEmpty()) continue
                free.forEach { pid -> find(pid)?.let { (f, p) -> lines += Line(f, p, 1, emptyList(), free = true) } }
            } else discount += discountOf(offer)
            used += offer.id
        }
        discount = round2(minOf(discount, lines.filter { it.food.cartSettings?.discount != false }.sumOf { it.total }))

        // bonuses (regional bonus settings), delivery
        val paid = lines.filter { !it.free }
        val settings = menu.regionalSettings?.bonusesSettings?.takeIf { it.enable && client != null }
        val rules = settings?.ruleSettings
        val ratio = if (subtotal > 0) discount / subtotal else 0.0
        val spent = if (settings == null) 0.0 else round2(minOf(info.dbl("bonuses") ?: 0.0, client!!.balance,
            paid.filter { it.food.bonuses?.withdraw == true }.sumOf { it.total } * (1 - ratio) * (rules?.withdraw?.items ?: 0) / 100)).coerceAtLeast(0.0)
        val delivery = district.deliveryInfo?.let { di ->
            val freeBase = paid.filter { it.food.cartSettings?.freeDelivery != false }.sumOf { it.total } * (1 - ratio) -
                (if (settings?.freeDelivery == true) spent else 0.0)
            if (pickupOrder || di.minSumFreeDelivery > 0 && freeBase >= di.minSumFreeDelivery) 0.0 else di.deliveryCost
        } ?: 0.0
        var accrual = 0.0
        if (settings != null && (spent == 0.0 || rules?.accrual?.withdraw != false)) {
            accrual = paid.filter { it.food.bonuses?.accrual == true }.sumOf { l ->
                if (l.param.bonuses > 0) l.param.bonuses * l.count
                else l.total * (if (l.food.cartSettings?.discount != false) 1 - ratio else 1.0) * (rules?.accrual?.itemsPercent ?: 0.0) / 100
            }
            val net = subtotal - discount
            if (rules?.accrual?.decrease == true && spent > 0 && net > 0) accrual *= (net - spent) / net
        }

        val json = obj("status" to "not_processed", "date_preorder" to info.str("date_preorder"),
            "sum" to round2(subtotal - discount + delivery - spent),
            "cart_order" to obj("items" to lines.map { it.json() }), "pickup_address" to pickup?.let { shop.pickupJson(it.id) },
            "district_name" to district.name, "name" to fields.str("sender_name"), "phone" to fields.str("sender_phone"),
            "postcard" to fields.str("greeting_card"))
        listOf("change", "persons", "comment", "recipient_name", "recipient_phone", "zip_code", "street", "home", "housing",
            "entrance", "entrance_code", "floor", "apartment", "discount").forEach { k -> fields.str(k)?.let { json.addProperty(k, it) } }
        order = Shop.Order(json, client?.phone ?: digits(fields.str("sender_phone")), used, spent, round2(accrual),
            shop.urlBack(city.branchId, info.str("payment_id")), pickup?.preparationTime ?: district.deliveryInfo?.timeDelivery ?: 60,
            shop.pickupJson(pickup?.id ?: 0))
        return null
    }

    /** Percent or fixed discount on the whole order, on items or categories, or on every item_count-th unit of them. */
    private fun discountOf(offer: SpecialOffer): Double {
        val type = offer.type?.name ?: return 0.0
        val d = offer.discount ?: 0.0
        val eligible = lines.filter { !it.free && it.food.cartSettings?.discount != false }
        if (type.endsWith("ALL_ORDER")) return eligible.sumOf { it.total }.let { if (offer.isFixedDiscountType) minOf(d, it) else it * d / 100 }
        val action = offer.ids?.action
        return eligible.filter {
            if (offer.fromCategories()) it.food.categoryId in action?.categories.orEmpty() else it.param.parameterId in action?.items.orEmpty()
        }.sumOf { l ->
            val unit = l.total / l.count
            (if (offer.isNextItemType) l.count / maxOf(1, offer.itemCount) else l.count) * if (offer.isFixedDiscountType) minOf(d, unit) else unit * d / 100
        }
    }
}
