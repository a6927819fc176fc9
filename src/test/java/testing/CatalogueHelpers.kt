package testing

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.auth.AuthDto
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.enummaps.SignInMapper
import com.norneno.domain.request2.SignInCommand
import com.norneno.presentation.feature.main.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A phone the server knows as an existing client.
 */
const val KNOWN_PHONE = "+375 (29) 111-22-33"

/** Вход по телефону командой входа приложения, с кодом, который сервер «отправил» ([name] — для нового клиента) */
fun AppTest.signIn(phone: String = KNOWN_PHONE, name: String? = null) {
    fun send(dto: AuthDto) = SignInCommand(app, SignInMapper.buildSignInJson(dto)).execute()
    // The first call asks for a code and the second sends the code the server issued; name stays
    // null for an existing client.
    send(AuthDto(phone = phone, name = name))
    send(AuthDto(phone = phone, code = AppTest.server.codeFor(phone)))
}

/** Главный экран на разделе [item] (MainActivity.open), когда раздел открыт (меню — загружено с сервера), если [shown] */
fun AppTest.openMain(item: MenuTypeItem = MenuTypeItem.MENU, shown: Boolean = true): MainActivity {
    MainActivity.open(app, item)
    // MainActivity.open starts from the application, so the intent is taken from the app's shadow.
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    // For the menu section it also waits until the menu is loaded.
    if (shown) waitUntil("$item shown") {
        main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) != null &&
            (item != MenuTypeItem.MENU || main.foodItemsCache.menu != null)
    }
    return main
}

/** Поиск блюда в меню и нажатие его «+» */
fun AppTest.addFromMenu(main: MainActivity, name: String) {
    main.findViewById<Toolbar>(R.id.main_activity_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
    main.findViewById<EditText>(R.id.menu_search_field).setText(name)
    idle()
    // Clicks the "+" of the first found item.
    main.findViewById<View>(R.id.menu_found_list).findViewById<View>(R.id.food_item_add).performClick()
    idle()
}
