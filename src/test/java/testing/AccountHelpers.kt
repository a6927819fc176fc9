/*
 * Test helpers. placeOrder posts an order through the app's own JSON builder and post command,
 * without the UI, and returns the id of the first order on the stub server. typeInto searches
 * depth-first for a shown EditText with the given hint and types into it.
 */
package testing

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.network.ApiProvider
import com.norneno.data.dto.cart.CartItem
import com.norneno.domain.Basket
import com.norneno.domain.enummaps.OrderJsonBuilder
import com.norneno.domain.request2.PostOrderCommand

/** Заказ [count] × [food] наличными: OrderJsonBuilder и PostOrderCommand приложения; номер заказа */
fun AppTest.placeOrder(food: String = "Унаги маки", count: Int = 1): String {
    val menu = ApiProvider.getLiveApi(app).getBranches(0, 1).execute().body()!!
    val item = menu.foods!!.first { it.name == food }
    val basket = Basket().apply { addItem(CartItem(item, item.chosenParameter, count)) }
    // Pays with the first payment method the server's regional settings list.
    val json = OrderJsonBuilder(basket).buildOrderJson(emptyMap(), null, menu.regionalSettings!!.payments!!.first(), null, 0.0)
    // check throws IllegalStateException when the command reports an error, so a failed post stops
    // the test here.
    check(!PostOrderCommand(app, json).execute()!!.hasError())
    return AppTest.server.orders().first()["id"].asString
}

/** Вводит [text] в поле с подсказкой [hint] */
fun View.typeInto(hint: String, text: String) {
    fun find(v: View): EditText? = when {
        v is EditText && v.hint?.toString() == hint && v.isShown -> v
        // Children are searched in order and the first match wins. A field that is not shown is
        // passed over because isShown is false.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    (find(this) ?: throw AssertionError("no field \"$hint\"")).setText(text)
}
