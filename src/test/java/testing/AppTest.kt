package testing

import android.os.Looper
import app.network.ApiProvider
import app.prefs.ThemePreferences
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import com.norneno.domain.Globals
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Приложение под Robolectric против сервера магазина на этой машине: сервер на класс тестов,
 * настройки и кэши приложения сброшены перед каждым тестом.
 */
abstract class AppTest {

    val app: Globals get() = RuntimeEnvironment.getApplication() as Globals

    @Before
    fun resetApp() {
        // Cached clients are dropped, so each test builds them from the current host property and
        // prefs.
        ApiProvider.clear()
        listOf(LocationPreferences, SettingsPrefs, UserPrefs, ThemePreferences).forEach { it.clear() }
        // The session id is cleared explicitly on top of UserPrefs.clear().
        UserPrefs.saveSessionId(null)
    }

    /**
     * Runs the tasks due on the main looper but does not wait for background threads; waitUntil
     * covers those.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Ждёт, пока ответы сервера дойдут через поток io до главного потока */
    fun waitUntil(message: String = "timed out", timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Polls every 20 ms for up to 10 s. done() is checked before the deadline, so a final idle
        // that completes the work still passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            assertTrue(message, System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Выбирает страну, город и район из ответа сервера, как экран выбора места */
    fun chooseLocation(districtId: Int = 1) {
        // Throws if the server has no country or city, or no district with this id.
        val country = ApiProvider.getDefaultApi(app).getLocations(0).execute().body()!!.countries!!.first()
        LocationPreferences.country = country
        LocationPreferences.city = country.cityList!!.first()
        LocationPreferences.district = LocationPreferences.city!!.districts!!.first { it.id == districtId }
        // Clients are rebuilt so later requests carry the new location.
        ApiProvider.clear()
    }

    /**
     * [block] при недоступном сервере: его порт занят сокетом, который не слушает, пока [block] идёт
     * (закрытый порт мог бы занять сервер другого теста)
     */
    fun <T> withServerDown(block: () -> T): T = Socket().use { socket ->
        socket.bind(InetSocketAddress("127.0.0.1", 0))
        System.setProperty(ApiProvider.API_HOST_PROPERTY, "http://127.0.0.1:${socket.localPort}")
        ApiProvider.clear()
        try {
            block()
        } finally {
            System.setProperty(ApiProvider.API_HOST_PROPERTY, server.host)
            ApiProvider.clear()
        }
    }

    companion object {
        /**
         * One server per test class; data from earlier tests of the class stays on it.
         */
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start()
            System.setProperty(ApiProvider.API_HOST_PROPERTY, server.host)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}

/** Тексты видимых надписей экрана по порядку: то, что видит пользователь */
fun android.view.View.shownTexts(): List<String> = when {
    // A view that is not VISIBLE hides its whole subtree.
    visibility != android.view.View.VISIBLE -> emptyList()
    // Blank texts are skipped. EditTexts are TextViews, so typed values are included.
    this is android.widget.TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

/** Видимая надпись, текст которой начинается с [prefix] */
fun android.view.View.findText(prefix: String): android.view.View? = when {
    visibility != android.view.View.VISIBLE -> null
    this is android.widget.TextView && text.startsWith(prefix) -> this
    // Depth-first; the first match in child order wins.
    this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(prefix) }.firstOrNull()
    else -> null
}

/** Нажимает надпись [prefix]: её саму или ближайший нажимаемый родитель (строка списка, кнопка) */
fun android.view.View.clickText(prefix: String) {
    var view: android.view.View = findText(prefix) ?: throw AssertionError("no \"$prefix\" in ${shownTexts()}")
    // Climbs to the nearest clickable ancestor, stopping at the root.
    while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
    view.performClick()
}
