// Stand-in for the shop's API server (every endpoint of app/network/ApiService.kt), test scope: a small working
// replacement on a loopback port, state in memory seeded from stubs/server/data. This file: its API and the HTTP side.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * `val server = StubServer().start(); System.setProperty("api.host", server.host)`; `server.stop()` at the end.
 * Each start seeds a fresh state. Requests are answered one at a time, on the server's own thread.
 */
class StubServer {
    private var http: HttpServer? = null
    private lateinit var shop: Shop

    val port: Int get() = http!!.address.port
    /** What goes into the app's `api.host` system property, e.g. http://127.0.0.1:40123 */
    val host: String get() = "http://127.0.0.1:$port"
    val baseUrl: String get() = "$host$API"

    /** Requests received, as "GET client/application?action=settings&chain_id=1" (method, path, query). */
    val requests: List<String> get() = synchronized(shop) { shop.log.toList() }

    /** Prints each one-time code sent, as an SMS gateway's log would show it. */
    fun printCodes() = apply { synchronized(shop) { shop.onCode = { phone, code -> println("code for $phone: $code") } } }

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http = server
        shop = Shop(host)
        server.createContext("/") { ex -> serve(ex) }
        server.start()
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The one-time code last sent (by SMS or call) to [phone] (any format), or null. */
    fun codeFor(phone: String): String? = synchronized(shop) { shop.pendingCodes[digits(phone)]?.code }

    /** The web payment of order [orderId] went through: its page now leads to url_back.success. */
    fun markPaid(orderId: Any) = synchronized(shop) { shop.pay(orderId.toString(), true) }

    /** The web payment of order [orderId] was refused: its page now leads to url_back.fail. */
    fun markFailed(orderId: Any) = synchronized(shop) { shop.pay(orderId.toString(), false) }

    /** The shop's operator moves an order on ("confirmed", "in_transit", "done", "canceled", ...); a working status starts the countdown. */
    fun setOrderStatus(orderId: Any, status: String) = synchronized(shop) { shop.setStatus(orderId.toString(), status) }

    /** The shop publishes a new app version: getVersion answers it to older apps (the app sends "4.9.8"). */
    fun setLatestVersion(version: String) = synchronized(shop) { shop.latestVersion = version }

    /** Shifts the server's clock (time sync answers the difference in minutes). */
    fun setClockShiftMinutes(minutes: Long) = synchronized(shop) { shop.shiftMillis = minutes * 60_000 }

    /** The shop sends a notification; it heads the notifications list. Returns its id. */
    fun addNotification(title: String, text: String): String = synchronized(shop) { shop.addNotification(title, text) }

    /** Stored orders in the history's JSON form (unpaid web orders too), newest first. */
    fun orders(): List<JsonObject> = synchronized(shop) { shop.orders.map { it.json.deepCopy() } }

    /** Stored reviews, newest first: the list's fields plus "order_id", "phone" and "photo" ({name, size} or absent). */
    fun reviews(): List<JsonObject> = synchronized(shop) { shop.reviews.map { it.deepCopy() } }

    /** Applications to vacancies: vacancy_id, name, phone, email, message, messenger_*, photo {name, size}. */
    fun candidates(): List<JsonObject> = synchronized(shop) { shop.candidates.map { it.deepCopy() } }

    /** Registered push tokens and the client phone (digits) each is bound to, or null for a device without a session. */
    fun pushTokens(): Map<String, String?> = synchronized(shop) { shop.tokens.toMap() }

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val uri = ex.requestURI
            val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            }
            val call = Call(ex.requestMethod, uri.path, query, ex.requestHeaders.getFirst("Session"),
                ex.requestBody.readBytes(), ex.requestHeaders.getFirst("Content-Type") ?: "")
            synchronized(shop) { shop.log += "${call.method} ${call.route}${uri.rawQuery?.let { "?$it" } ?: ""}"; shop.handle(call) }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, "text/plain", e.toString())
        }
        val bytes = reply.body.toByteArray()
        ex.responseHeaders.add("Content-Type", "${reply.type}; charset=utf-8")
        reply.location?.let { ex.responseHeaders.add("Location", it) }
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        const val API = "/api/main/v18/"
    }
}

/** Starts the server (port from the first argument, else a free one) and runs until killed. */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toInt() ?: 0).printCodes()
    println("Stub API server on ${server.host}  (run the app with -Dapi.host=${server.host})")
    Thread.currentThread().join()
}

/** One request: [route] is the path under /api/main/v18/ without slashes at its ends, [action] the query's action. */
class Call(val method: String, path: String, val query: Map<String, String>, val session: String?, val body: ByteArray, val contentType: String) {
    val route = path.removePrefix(StubServer.API).trim('/')
    val action = query["action"]
    val json: JsonObject by lazy {
        JsonParser.parseString(String(body, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }
    fun q(name: String): String? = query[name]
    fun long(name: String): Long = query[name]?.toDoubleOrNull()?.toLong() ?: 0L

    /** Parts of a multipart/form-data body by name: (file name or null, bytes). */
    val parts: Map<String, Pair<String?, ByteArray>> by lazy {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return@lazy emptyMap()
        String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { !it.startsWith("--") }.associate { raw ->
            val head = raw.substringBefore("\r\n\r\n")
            val name = Regex("""\bname="([^"]*)"""").find(head)?.groupValues?.get(1) ?: ""
            val file = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
            name to (file to raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }
}

class Reply(val status: Int, val type: String, val body: String, val location: String? = null)

/** A phone as the server keys it: its digits. */
fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }
