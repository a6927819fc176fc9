/*
 * Parses a menu response and fills a basket, then checks the category tree MenuFoodFactory builds
 * and what it does to the basket. The expected string puts the virtual categories Избранное,
 * Популярное and Рекомендуем ahead of the real ones. It nests Маки under Роллы and drops the empty
 * Пустая and the items marked published false. The basket keeps only foods found in the menu.
 */
package menu.food

import app.network.ApiProvider
import app.network.response.MenuResponse
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.Food
import com.norneno.domain.Basket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuFoodFactoryTest {

    @Test
    fun menuTreeHasVirtualCategoriesSubCategoriesAndOnlyPublishedItemsAndKeepsOnlyBasketItemsOfTheMenu() {
        val gson = ApiProvider.buildGson()
        val menu = gson.fromJson("""{"data":{"categories":[{"id":1,"name":"Роллы"},{"id":3,"parent_id":1,"name":"Маки"},
            {"id":4,"parent_id":1,"name":"Пустая"},{"id":2,"name":"Напитки"}],"items":[
            {"id":1,"category_id":1,"name":"Филадельфия","recommend":true,"parameters":[{"parameter_id":11,"cost":14.9}]},
            {"id":3,"category_id":3,"name":"Унаги маки","popular_order":1,"parameters":[{"parameter_id":31,"cost":6.5}]},
            {"id":6,"category_id":1,"name":"Сезонный ролл","published":false,"parameters":[{"parameter_id":61,"cost":10}]},
            {"id":8,"category_id":2,"name":"Набор без параметров","published":false},
            {"id":4,"category_id":2,"name":"Кола","parameters":[{"parameter_id":41,"cost":2.5}]}]}}""", MenuResponse::class.java)
        // Кола is the last item in the JSON, so the basket holds the menu's own Кола and the final
        // assertion can see the count on it.
        val cola = menu.foods!!.last()
        // Старый ролл (id 7) belongs to no menu category, so it is expected to vanish from the
        // basket.
        val gone = gson.fromJson("""{"id":7,"name":"Старый ролл","parameters":[{"parameter_id":71,"cost":9}]}""", Food::class.java)
        val basket = Basket().apply {
            addItem(CartItem(gone, gone.chosenParameter, 1))
            addItem(CartItem(cola, cola.chosenParameter, 2))
        }

        // listOf(4) holds the favourite ids, and food 4 is Кола, hence Избранное[Кола]. Each
        // category prints as its name, its food names, then its subcategories with their foods,
        // for example Роллы[Филадельфия][Маки[Унаги маки]].
        val tree = MenuFoodFactory.buildMenuFood(menu, basket, listOf(4)).categories.joinToString("; ") { category ->
            category.name + category.foods.orEmpty().map { it.name } + category.subCategories.orEmpty().map { it.name + it.foods!!.map { f -> f.name } }
        }
        // Популярное gets Унаги маки from popular_order, and Рекомендуем gets Филадельфия from
        // recommend true. Сезонный ролл and Набор без параметров are missing because they are
        // unpublished.
        assertEquals("Избранное[Кола][]; Популярное[Унаги маки][]; Рекомендуем[Филадельфия][]; " +
            "Роллы[Филадельфия][Маки[Унаги маки]]; Напитки[Кола][]", tree)
        assertEquals(listOf("Кола" to 2), basket.items.map { it.name to it.count })
        assertEquals(2, cola.parameterCount)   // число в корзине видно у блюда в меню
    }
}
