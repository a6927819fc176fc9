/*
 * Checks the menu screen of a signed-in client. It verifies the category order and counts, search
 * by name, and filtering by the "Острое" label. Favourite changes are sent to the server in
 * batches after 15 seconds. A sync arriving while favourites are reloading must not stop later
 * syncs. Time is advanced on the main looper, and the test then waits for the server to have
 * received the POST before reading favourites back through the live API.
 */
package app.menu.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.network.ApiProvider
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.openMain
import testing.shownTexts
import testing.signIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest : AppTest() {

    @Test
    fun menuShowsServerCategoriesSearchLabelsAndSendsFavourites() {
        chooseLocation()
        signIn()
        val main = openMain()
        val texts = main.window.decorView.shownTexts()
        // категории сервера после «Избранного» (блюдо 2 у клиента), популярных и рекомендуемых
        assertEquals(listOf("Хит", "Острое", "Избранное", "1", "▼", "Популярное", "2", "▼", "Рекомендуем", "1", "▼",
            "Роллы", "3", "▼", "Напитки", "2", "▼"), texts.drop(texts.indexOf("Хит")))

        main.findViewById<Toolbar>(R.id.main_activity_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        main.findViewById<EditText>(R.id.menu_search_field).setText("фил")
        idle()
        val found = main.findViewById<View>(R.id.menu_found_list)
        // NAMES filters out prices and other row texts, so only dish names are compared.
        assertEquals(listOf("Филадельфия"), found.shownTexts().filter { it in NAMES })
        found.findViewById<View>(R.id.food_item_favorite).performClick()

        main.findViewById<View>(R.id.menu_search_close).performClick()
        main.findViewById<View>(R.id.menu_labels).clickText("Острое")
        idle()
        // The found list, once the search is closed, shows the dishes carrying the chosen label.
        assertEquals(listOf("Калифорния"), found.shownTexts().filter { it in NAMES })

        // изменения избранного уходят на сервер через 15 секунд
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitUntil("favourites sent") { server.requests.any { it.startsWith("POST client/favorite_items") } }
        // Dish 2 was already a favourite, and the starred "Филадельфия" has id 1, so the server
        // now holds [2, 1].
        assertEquals(listOf(2, 1), ApiProvider.getLiveApi(app).getFavoriteItems().execute().body()!!.data)

        // синхронизация, пришедшая во время загрузки избранного, не останавливает следующие
        val favourites = (main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as MenuFragment).favoriteRepository
        // addFavorite returns whether it was accepted. It is retried until the first sync has been
        // answered.
        waitUntil("first sync answered") { favourites.addFavorite(3) }
        favourites.reload()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Dish 4 is added after the reload. The next sync must still run, giving a second POST.
        waitUntil("favourites reloaded") { favourites.addFavorite(4) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitUntil("favourites sent again") { server.requests.count { it.startsWith("POST client/favorite_items") } == 2 }
        // The order is kept as added: 2 and 1 from before, then 4.
        assertEquals(listOf(2, 1, 4), ApiProvider.getLiveApi(app).getFavoriteItems().execute().body()!!.data)
    }

    private companion object {
        /**
         * Every dish name the menu may show. Filtering by this set leaves only dish names out of
         * the shown texts.
         */
        val NAMES = setOf("Филадельфия", "Калифорния", "Унаги маки", "Кола 0,5 л", "Морс клюквенный", "Сезонный ролл")
    }
}
