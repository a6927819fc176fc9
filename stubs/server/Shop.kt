// Stand-in for the shop's API server (see StubServer.kt). This file: the shop's state, seeded from stubs/server/data
// and read through the app's own data classes and Gson adapters, and the answers to every endpoint of ApiService.
package stubserver

import app.network.response.AboutResponse
import app.network.response.AddressesResponse
import app.network.response.AppSettingsResponse
import app.network.response.BaseResponse
import app.network.response.BonusReportsResponse
import app.network.response.ClientResponse
import app.network.response.CountriesResponse
import app.network.response.FeedBacksResponse
import app.network.response.MapResponse
import app.network.response.MenuResponse
import app.network.response.NotificationsResponse
import app.network.response.OrdersResponse
import app.network.response.VacanciesResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norneno.data.dto.Image
import com.norneno.data.dto.FieldError
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.about.SocialNetwork
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.settings.FBSettings
import com.norneno.data.ws.serializers.AboutWorkTimeWeekSerializer
import com.norneno.data.ws.serializers.DateSerializer
import com.norneno.data.ws.serializers.FBSettingsSerializer
import com.norneno.data.ws.serializers.FieldErrorSerializer
import com.norneno.data.ws.serializers.ImageSerializer
import com.norneno.data.ws.serializers.SocialNetworkSerializer
import com.norneno.data.ws.serializers.TimePeriodSerializer
import com.norneno.data.ws.serializers.WorkTimeWeekSerializer
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

class Shop(private val host: String) {
    val log = mutableListOf<String>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    /** The adapters of ApiProvider.buildGson(): the seed is read into the app's classes, so its format cannot drift. */
    val appGson: Gson = GsonBuilder()
        .registerTypeAdapter(WorkTime::class.java, WorkTimeWeekSerializer())
        .registerTypeAdapter(TimePeriod::class.java, TimePeriodSerializer())
        .registerTypeAdapter(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
        .registerTypeAdapter(SocialNetwork::class.java, SocialNetworkSerializer())
        .registerTypeAdapter(Image::class.java, ImageSerializer())
        .registerTypeAdapter(Date::class.java, DateSerializer { TimeZone.getDefault() })   // the seed's dates: only their format is checked
        .registerTypeAdapter(FBSettings::class.java, FBSettingsSerializer())
        .registerTypeAdapter(FieldError::class.java, FieldErrorSerializer())
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create()

    // ── seed ────────────────────────────────────────────────────────────────────
    private val locations = read("locations.json").asJsonArray
    val cities: List<City> = check(locations, CountriesResponse::class.java).countries!!.flatMap { it.cityList.orEmpty() }
    private val seed = read("shop.json").asJsonObject
    /** Menus by branch id: as served, and as the app reads them. */
    private val branches = cities.map { it.branchId }.distinct().associateWith { read("branch-$it.json").asJsonObject }
    val menus = branches.mapValues { check(it.value, MenuResponse::class.java).data!! }
    val stock = HashMap<Int, Int>()          // parameter id → portions left (seed "stock" of a parameter; others unlimited)
    val promoLeft = HashMap<String, Int>()   // offer id → uses left of its promo code
    private val notifications = seed.a("notifications")!!.map { it.asJsonObject }.toMutableList()
    val reviews = seed.a("reviews")!!.map { it.asJsonObject }.toMutableList()
    val candidates = mutableListOf<JsonObject>()
    var latestVersion = seed.str("latest_version") ?: "0"
    var shiftMillis = 0L
    /** Told each one-time code sent (phone as given, code); the start command prints them. */
    var onCode: ((String, String) -> Unit)? = null

    class Client(val phone: String, var shownPhone: String, var name: String?, var birthday: String?) {
        var balance = 0.0
        val addresses = mutableListOf<JsonObject>()
        val bonuses = mutableListOf<JsonObject>()   // newest first
        val favourites = mutableListOf<Int>()
        val set get() = "client$phone"
        fun json() = obj("name" to name, "phone" to shownPhone, "date_of_birth" to birthday, "balance" to round2(balance))
    }

    class Order(val json: JsonObject, val phone: String, val offers: List<String> = emptyList(), val spent: Double = 0.0,
                val accrual: Double = 0.0, val urlBack: JsonObject? = null, val minutes: Int = 60, val place: JsonObject? = null) {
        var paid = true
        var failed = false
        var reviewed = false
        val id get() = json.str("id")!!
    }

    class Pending(val code: String, val name: String?, val birthday: String?) { var fails = 0 }

    val clients = HashMap<String, Client>()
    private val sessions = HashMap<String, String>()   // session id → client phone
    val pendingCodes = HashMap<String, Pending>()       // phone → code sent
    private val blockedUntil = HashMap<String, Long>()
    val tokens = LinkedHashMap<String, String?>()       // push token → client phone
    val orders = mutableListOf<Order>()                 // newest first
    private var nextOrder = 1001
    private var nextId = 100

    private var clock = 0L
    private val versions = HashMap<String, Long>()

    init {
        branches.values.forEach { menu ->
            menu.a("items")?.forEach { f ->
                f.asJsonObject.a("parameters")?.forEach { p -> p.asJsonObject.int("stock")?.let { stock[p.asJsonObject.int("parameter_id")!!] = it } }
            }
        }
        menus.values.flatMap { it.specialOffers.orEmpty() }.forEach { o -> o.promoCodeCount?.takeIf { it > 0 }?.let { promoLeft[o.id] = it } }
        check(seed["settings"], AppSettingsResponse::class.java)
        check(seed["translations"], MapResponse::class.java)
        check(seed["about"], AboutResponse::class.java)
        check(seed["vacancies"], VacanciesResponse::class.java)
        check(seed["notifications"], NotificationsResponse::class.java)
        check(seed["reviews"], FeedBacksResponse::class.java)
        for (c in read("clients.json").asJsonArray.map { it.asJsonObject }) {
            check(c, ClientResponse::class.java)
            val client = Client(digits(c.str("phone")), c.str("phone")!!, c.str("name"), c.str("date_of_birth"))
            check(c["bonuses"], BonusReportsResponse::class.java)
            check(c["addresses"], AddressesResponse::class.java)
            check(c["orders"], OrdersResponse::class.java)
            client.bonuses += c.a("bonuses")!!.map { it.asJsonObject }
            client.balance = round2(client.bonuses.sumOf { it.dbl("sum") ?: 0.0 })
            client.addresses += c.a("addresses")!!.map { it.asJsonObject }
            client.favourites += c.a("favourites").orEmpty().map { it.asInt }
            c.a("orders")?.forEach { orders += Order(it.asJsonObject, client.phone, place = pickupJson(0)) }
            clients[client.phone] = client
        }
        orders.sortByDescending { it.id.toInt() }
        nextOrder = maxOf(nextOrder, (orders.maxOfOrNull { it.id.toInt() } ?: 0) + 1)
    }

    private fun read(name: String): JsonElement {
        val text = javaClass.getResourceAsStream("/stubserver/$name")?.use { String(it.readBytes(), Charsets.UTF_8) }
            ?: File("stubs/server/data/$name").readText()
        return JsonParser.parseString(text.replace("{host}", host))
    }

    private fun <T : BaseResponse<*>> check(data: JsonElement?, type: Class<T>): T =
        appGson.fromJson(obj("data" to data), type).also { require(it.data != null) { "seed data for ${type.simpleName} missing" } }

    fun now() = System.currentTimeMillis() + shiftMillis
    private fun nowSec() = now() / 1000

    /** The version of a data set: epoch millis of its last change, answered as "timestamp". */
    private fun version(set: String) = versions.getOrPut(set) { tick() }
    private fun changed(set: String) { versions[set] = tick() }
    private fun tick(): Long { clock = maxOf(System.currentTimeMillis(), clock + 1); return clock }

    // ── dispatch ────────────────────────────────────────────────────────────────
    fun handle(c: Call): Reply {
        when (c.route) {
            "payment" -> if (c.action == "form") return paymentPage(c.q("id"))
            "payment/success" -> return html(200, "Оплата прошла")
            "payment/fail" -> return html(200, "Оплата не прошла")
        }
        c.q("chain_id")?.toIntOrNull()?.let { id -> if (cities.none { it.chainId == id }) return json(error(3)) }
        c.q("branch_id")?.toIntOrNull()?.let { id -> if (id != 0 && id !in menus) return json(error(14)) }
        return json(when ("${c.route}?${c.action ?: ""}") {
            "client?" -> when (c.json.str("action")) {
                "sign_in" -> signIn(c.json)
                "update" -> withClient(c) { updateClient(it, c.json) }
                else -> error(6)
            }
            "client?sign_out" -> withClient(c) { sessions.remove(c.session); ok(it.json()) }
            "client?info" -> withClient(c) { cached(c, version(it.set)) { it.json() } }
            "client?bonuses" -> withClient(c) { cached(c, version(it.set)) { page(it.bonuses, c) } }
            "client/application?translate" -> cached(c, version("translations")) { seed["translations"] }
            "client/application?settings" -> cached(c, version("settings")) { seed["settings"] }
            "client/application?time_synchronization" ->
                ok(obj("difference_in_time" to c.long("timestamp").let { if (it == 0L) 0 else Math.round((nowSec() - it) / 60.0) }))
            "client/application?registration" -> register(c)
            "client/application?unregistration" -> {
                clientOf(c)?.let { cl -> tokens.entries.removeIf { it.value == cl.phone } }
                ok(obj("status" to "success"))
            }
            "client/application?version" ->
                ok(obj("new_version" to if (newer(latestVersion, c.q("current_version_app").orEmpty())) latestVersion else "no"))
            "client/addresses?" -> withClient(c) { cl ->
                val city = cities.find { it.id == c.long("city_id").toInt() }
                cached(c, version(cl.set)) { cl.addresses.filter { a -> city == null || city.districts.orEmpty().any { it.id == a.int("district_id") } } }
            }
            "client/address?" -> withClient(c) { saveAddress(it, c.json) }
            "client/address?delete" -> withClient(c) { cl ->
                if (cl.addresses.removeIf { it.int("id") == c.long("address_id").toInt() }) changed(cl.set)
                ok(obj("status" to "success"))
            }
            "client/favorite_items?" -> withClient(c) { cl ->
                if (c.method == "POST") {
                    val items = c.json.o("items")
                    items.a("delete")?.forEach { cl.favourites.remove(it.asInt) }
                    items.a("add")?.forEach { if (it.asInt !in cl.favourites) cl.favourites += it.asInt }
                }
                ok(cl.favourites)
            }
            // without a session: a client without orders
            "client/history_orders?" -> clientOf(c).let { cl -> ok(page(orders.filter { it.phone == cl?.phone && it.paid }.map { it.json }, c)) }
            "client/history_orders?location" -> withClient(c) { cl ->
                val order = orders.find { it.id == c.q("order_id") && it.phone == cl.phone } ?: return@withClient error(24)
                ok(order.place?.takeIf { order.json.str("status") == "in_transit" }?.let { obj("latitude" to it["latitude"], "longitude" to it["longitude"]) })
            }
            "firm/order?" -> placeOrder(c, web = false)
            "payment?" -> placeOrder(c, web = true)
            "firm/locations?" -> cached(c, version("locations")) { locations }
            "firm/branch?" -> {
                val city = cities.find { ct -> ct.districts.orEmpty().any { it.id == c.long("district_id").toInt() } } ?: return json(error(14))
                cached(c, version("menu${city.branchId}")) { branches[city.branchId] }
            }
            "firm/special_offers?" -> branchOf(c).let { b ->
                cached(c, version("menu$b")) {
                    branches[b]!!.a("special_offers").orEmpty().map { it.asJsonObject }.filter { it.has("name") }
                        .map { o -> obj("id" to o["id"], "name" to o["name"], "description" to o["description"], "image" to o["image"]) }
                }
            }
            "firm/special_offers?check_first_purchase_exist" ->
                valid(clientOf(c)?.let { cl -> orders.any { it.phone == cl.phone && it.paid } } ?: false)
            "firm/special_offers?check_offer_reuse" -> ok(obj("status" to
                if (clientOf(c)?.let { cl -> orders.any { it.phone == cl.phone && it.paid && c.q("offer_id") in it.offers } } == true) "deny" else "allow"))
            "firm/special_offers?check_promo_code_count" -> {
                val offer = menus[branchOf(c)]!!.specialOffers.orEmpty().find { it.promoCode.equals(c.q("promo_code"), ignoreCase = true) }
                valid(offer != null && (promoLeft[offer.id] ?: 1) > 0)
            }
            "firm/about?" -> cached(c, version("about")) { seed["about"] }
            "firm/vacancies?" -> cached(c, version("vacancies")) { seed["vacancies"] }
            "firm/vacancies?new_candidate" -> {
                candidates += obj(*c.query.filterKeys { it !in setOf("action", "chain_id", "branch_id") }.toList().toTypedArray(),
                    "photo" to photo(c))
                ok(obj("status" to "success"))
            }
            "firm/notifications?" -> cached(c, version("notifications")) { page(notifications, c) }
            "firm/feedback?" -> {
                val mine = c.q("type") == "client"
                val cl = clientOf(c)
                if (mine && cl == null) error(19)
                else cached(c, version("reviews")) {
                    page(reviews.filter { !mine || it.str("phone") == cl!!.phone }.map { r ->
                        obj(*listOf("id", "name", "text", "status", "date").map { it to r[it] }.toTypedArray())
                    }, c)
                }
            }
            "firm/feedback?new" -> withClient(c) { postReview(it, c) }
            "firm/feedback?orders" -> withClient(c) { cl ->
                ok(reviewable(cl).map { obj("id" to it.id, "number" to it.json["number"], "date" to it.json["date"]) })
            }
            else -> error(2)
        })
    }

    private fun json(o: JsonObject) = Reply(200, "application/json", gson.toJson(o))
    private fun html(status: Int, text: String) =
        Reply(status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$text</title></head><body><h1>$text</h1></body></html>")

    private fun clientOf(c: Call) = c.session?.let { sessions[it] }?.let { clients[it] }
    private inline fun withClient(c: Call, f: (Client) -> JsonObject): JsonObject = clientOf(c)?.let(f) ?: error(19)
    private fun branchOf(c: Call) = c.q("branch_id")?.toIntOrNull()?.takeIf { it in menus } ?: menus.keys.first()
    private fun valid(yes: Boolean) = ok(obj("status" to if (yes) "valid" else "invalid"))

    /** A data set with its version; only {"system": "cache"} when the app's copy (its timestamp) is not older. */
    private fun cached(c: Call, version: Long, data: () -> Any?): JsonObject =
        if (c.long("timestamp") >= version) obj("system" to "cache", "timestamp" to "$version")
        else obj("timestamp" to "$version", "data" to data())

    /** [limit] items after the one with id [last_receive_id] (from the start when there is none). */
    private fun page(list: List<JsonObject>, c: Call): List<JsonObject> {
        val limit = c.long("limit").toInt().takeIf { it > 0 } ?: list.size
        return list.drop(list.indexOfFirst { it.str("id") == c.q("last_receive_id") } + 1).take(limit)
    }

    private fun photo(c: Call) = (c.parts["photo"] ?: c.parts.values.firstOrNull { it.first != null })
        ?.let { obj("name" to it.first, "size" to it.second.size) }

    private fun newer(latest: String, current: String): Boolean {
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) (a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }).let { if (it != 0) return it > 0 }
        return false
    }

    /** url_back of payment [paymentId] in the branch's regional settings. */
    fun urlBack(branch: Int, paymentId: String?): JsonObject? = branches[branch]?.o("regional_settings")?.a("payments").orEmpty()
        .map { it.asJsonObject }.find { it.str("id") == paymentId }?.o("url_back")?.takeIf { it.size() > 0 }

    fun pickupJson(id: Int): JsonObject? = locations.flatMap { it.asJsonObject.a("city_list").orEmpty() }
        .flatMap { it.asJsonObject.a("pickup_addresses").orEmpty() }.map { it.asJsonObject }
        .let { all -> all.find { it.int("id") == id } ?: all.firstOrNull() }

    /** Whether [workTime] (a missing day is a day off) is open now in the city's time zone. */
    fun isOpen(city: City, workTime: WorkTime?): Boolean {
        val t = Instant.ofEpochMilli(now()).atZone(ZoneId.of(city.timeZone ?: "UTC"))
        val ms = t.toLocalTime().toSecondOfDay() * 1000L
        return workTime?.days?.getOrNull(t.dayOfWeek.value - 1)?.periods.orEmpty().any { ms >= it.begin && ms < it.end }
    }

    // ── client ──────────────────────────────────────────────────────────────────
    /** Phone first (a new client also needs a name): a code goes out; then phone + code: a new session. */
    private fun signIn(b: JsonObject): JsonObject {
        val phone = digits(b.str("phone"))
        if (phone.length < 7) return error(32)
        blockedUntil[phone]?.takeIf { it > now() }?.let { until ->
            return error(1, "id" to "${(until - now() + 59_999) / 60_000}", "phone" to cities.first().districts?.firstOrNull()?.phone)
        }
        val code = b.str("code")
        if (code == null) {
            if (phone !in clients && b.str("name").isNullOrBlank()) return error(37, "fields" to obj("name" to "Укажите имя"))
            val pending = Pending(Random.nextInt(1000, 10000).toString(), b.str("name"), b.str("date_of_birth"))
            pendingCodes[phone] = pending
            onCode?.invoke(b.str("phone")!!, pending.code)
            return ok(obj((if (b.str("sms_code_force") == "1") "sms_send" else "call_waiting") to true))
        }
        val pending = pendingCodes[phone] ?: return error(20)
        if (code != pending.code) {
            if (++pending.fails >= 3) {
                pendingCodes.remove(phone)
                blockedUntil[phone] = now() + 15 * 60_000
            }
            return error(20)
        }
        pendingCodes.remove(phone)
        clients.getOrPut(phone) {
            Client(phone, b.str("phone")!!, b.str("name") ?: pending.name, b.str("date_of_birth") ?: pending.birthday)
        }
        val session = UUID.randomUUID().toString()
        sessions[session] = phone
        return ok(obj("session_id" to session, "success" to true))
    }

    private fun updateClient(cl: Client, b: JsonObject): JsonObject {
        val name = b.str("name")?.trim()
        if (name.isNullOrEmpty()) return error(37, "fields" to obj("name" to "Укажите имя"))
        val birthday = b.str("date_of_birth")
        if (birthday != null && cl.birthday != null && birthday != cl.birthday) return error(38)
        cl.name = name
        if (birthday != null) cl.birthday = birthday
        changed(cl.set)
        return ok(cl.json())
    }

    private fun saveAddress(cl: Client, body: JsonObject): JsonObject {
        val address = appGson.fromJson(body, Address::class.java)
        val district = cities.flatMap { it.districts.orEmpty() }.find { it.id == address.districtId } ?: return error(14)
        val id = address.id?.takeIf { id -> cl.addresses.any { it.int("id") == id } } ?: nextId++
        val json = body.deepCopy().apply { addProperty("id", id); addProperty("district_name", district.name) }
        val at = cl.addresses.indexOfFirst { it.int("id") == id }
        if (at >= 0) cl.addresses[at] = json else cl.addresses += json
        changed(cl.set)
        return ok(json)
    }

    private fun register(c: Call): JsonObject {
        val token = c.q("token").orEmpty()
        if (token.isBlank()) return ok(obj("status" to "fail"))
        tokens[token] = clientOf(c)?.phone
        return ok(obj("status" to "success"))
    }

    fun addBonus(cl: Client, sum: Double) {
        cl.bonuses.add(0, obj("id" to "${nextId++}", "type" to "order", "sum" to round2(sum), "date" to nowSec()))
        cl.balance = round2(cl.balance + sum)
        changed(cl.set)
    }

    // ── orders, payment, reviews ────────────────────────────────────────────────
    private fun placeOrder(c: Call, web: Boolean): JsonObject {
        val client = clientOf(c)
        val result = Checkout(this, c.json, client).run()
        val order = result.order ?: return result.error!!
        order.json.addProperty("id", "${nextOrder}")
        order.json.addProperty("number", "${nextOrder++}")
        order.json.addProperty("date", nowSec())
        result.lines.forEach { l -> stock.computeIfPresent(l.param.parameterId) { _, left -> left - l.count } }
        order.offers.forEach { id -> promoLeft.computeIfPresent(id) { _, left -> left - 1 } }
        if (order.spent > 0) addBonus(client!!, -order.spent)
        val earlier = orders.any { it.phone == order.phone && it.paid }
        order.paid = !web || c.json.str("action") == "processing"
        orders.add(0, order)
        if (order.paid) settle(order)
        val messages = obj("permanent_client" to earlier, "prepayment_order" to web, "minutes" to (seed.int("operator_minutes") ?: 10))
        return if (!web) ok(obj("message_settings" to messages))
        else ok(obj("id" to order.id.toInt(), "completed" to order.paid, "url" to "$host${StubServer.API}payment/?action=form&id=${order.id}",
            "url_back" to order.urlBack, "message_settings" to messages))
    }

    private fun settle(order: Order) {
        if (order.accrual > 0) clients[order.phone]?.let { addBonus(it, order.accrual) }
    }

    fun pay(id: String, paid: Boolean) {
        val order = orders.find { it.id == id } ?: throw IllegalArgumentException("no order $id")
        if (order.paid || order.failed) return
        if (paid) { order.paid = true; settle(order) }
        else {
            order.failed = true
            if (order.spent > 0) clients[order.phone]?.let { addBonus(it, order.spent) }
        }
    }

    private fun paymentPage(id: String?): Reply {
        val order = orders.find { it.id == id } ?: return html(404, "Заказ не найден")
        val back = when {
            order.paid -> order.urlBack?.str("success")
            order.failed -> order.urlBack?.str("fail")
            else -> return html(200, "Оплата заказа №$id: ${order.json.dbl("sum")} — ожидает оплаты")
        }
        return back?.let { Reply(302, "text/html", "", it) } ?: html(200, if (order.paid) "Заказ №$id оплачен" else "Оплата не прошла")
    }

    fun setStatus(id: String, status: String) {
        val order = orders.find { it.id == id } ?: throw IllegalArgumentException("no order $id")
        order.json.addProperty("status", status)
        if (status !in setOf("not_processed", "canceled", "done") && !order.json.has("timestamp_countdown")) {
            order.json.addProperty("timestamp_countdown", "${nowSec()}")
            order.json.addProperty("minutes_to_done", "${order.minutes}")
        }
    }

    fun addNotification(title: String, text: String): String {
        val id = "${nextId++}"
        notifications.add(0, obj("id" to id, "title" to title, "text" to text, "date" to nowSec()))
        changed("notifications")
        return id
    }

    private fun reviewable(cl: Client) =
        orders.filter { it.phone == cl.phone && it.paid && !it.reviewed && it.json.str("status") != "canceled" }

    private fun postReview(cl: Client, c: Call): JsonObject {
        val order = reviewable(cl).find { it.id == c.q("order_id") } ?: return error(24)
        val status = c.q("status")?.takeIf { it in setOf("positive", "neutral", "negative") } ?: "neutral"
        reviews.add(0, obj("id" to "${nextId++}", "name" to cl.name, "text" to c.q("text").orEmpty(), "status" to status,
            "date" to nowSec(), "order_id" to order.id, "phone" to cl.phone, "photo" to photo(c)))
        order.reviewed = true
        changed("reviews")
        return ok(obj("status" to "success"))
    }
}

// ── JSON helpers ────────────────────────────────────────────────────────────────
private val treeGson = Gson()

/** A JSON object of the non-null values (JSON elements as they are, anything else through Gson). */
fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    for ((k, v) in pairs) if (v != null) add(k, v as? JsonElement ?: treeGson.toJsonTree(v))
}
fun ok(data: Any?) = obj("data" to data)
fun error(code: Int, vararg extra: Pair<String, Any?>) = obj("error" to obj("code" to code), *extra)
fun round2(x: Double) = Math.round(x * 100) / 100.0

fun JsonObject.str(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.dbl(k: String): Double? = str(k)?.toDoubleOrNull()
fun JsonObject.int(k: String): Int? = dbl(k)?.toInt()
fun JsonObject.o(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
fun JsonObject.a(k: String): JsonArray? = get(k)?.takeIf { it.isJsonArray }?.asJsonArray
fun JsonArray?.orEmpty(): List<JsonElement> = this?.toList() ?: emptyList()
