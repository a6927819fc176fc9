/*
 * Hosts the app's sections as fragments in one container and switches between them from a left
 * drawer menu built from regional settings. When regional settings exist, onCreate shows the first
 * section at once; otherwise it waits until branch data loads. It then starts the version,
 * settings and client requests, and a success of either of the last two rebuilds the menu through
 * onRefresh. The basket listener, active between onStart and onStop, also rebuilds the menu.
 * currentItem records the section on screen and drives menu highlighting, the skip in showSection
 * and back navigation.
 */
package com.norneno.presentation.feature.main.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.basket.view.BasketFragment
import app.chat.ChatFragment
import app.core.ui.base.activity.BaseActivity
import app.dialog.StoreUpdateDialog
import app.dialog.addOkButton
import app.feature.user.edit.UserProfileFragment
import app.feedback.FeedbackFragment
import app.history.details.OrderHistoryFragment
import app.menu.fragment.MenuFragment
import app.network.response.AppSettingsResponse
import app.network.response.ClientResponse
import app.network.response.MenuResponse
import app.network.response.VersionResponse
import app.notification.ui.NotificationsFragment
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import app.sales.view.SalesFragment
import app.settings.theme.ThemeSettingsFragment
import app.ui.about.AboutFragment
import app.ui.base.BaseCallbackFragment
import app.ui.util.showDialog
import app.vacancies.view.VacanciesFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.Basket
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.LeftMenuBuilder
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.request2.BranchSettingsRequest
import com.norneno.domain.request2.ClientInfoCommand
import com.norneno.domain.request2.VersionCommand
import com.norneno.presentation.feature.auth.activity.LoginActivity
import com.norneno.presentation.feature.developerSettings.DeveloperSettingsActivity
import com.norneno.presentation.feature.locations.activity.LocationActivity
import menu.empty.EmptyStateFragment
import menu.left.LeftMenuAdapter
import menu.selection.MenuItemSelector
import menu.selection.MenuRefreshListener
import menu.selection.MenuStateProvider
import javax.inject.Inject

/**
 * Главный экран: разделы приложения, которые переключаются из левого меню
 */
class MainActivity : BaseActivity(), MenuItemSelector, MenuRefreshListener {

    @Inject
    lateinit var versionCommand: VersionCommand

    @Inject
    lateinit var settingsCommand: BranchSettingsRequest

    @Inject
    lateinit var clientInfoCommand: ClientInfoCommand

    @Inject
    lateinit var basket: Basket

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    private val leftMenuAdapter = LeftMenuAdapter()
    private lateinit var drawer: DrawerLayout
    private lateinit var toolbar: Toolbar
    /**
     * Changes only in showSection, so items that open another screen leave it unchanged.
     */
    private var currentItem: MenuTypeItem? = null
    /**
     * Kept in a field so the same instance can be removed in onStop.
     */
    private val basketListener = object : Basket.Listener {
        override fun onChanged() = onRefresh()
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawer = findViewById(R.id.main_activity_view)
        toolbar = findViewById(R.id.main_activity_toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.side_menu)
        toolbar.setNavigationOnClickListener { drawer.openDrawer(GravityCompat.START) }

        // Drawer taps go through setCurrentItem like any other section change.
        leftMenuAdapter.listener = { setCurrentItem(it) }
        findViewById<RecyclerView>(R.id.recycler_view_left_drawer).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = leftMenuAdapter
        }
        // The section named by the starting intent, or the menu when none is given or the extra
        // has another type.
        val item = intent.getSerializableExtra(EXTRA_MENU_ITEM) as? MenuTypeItem ?: defaultMenuItem
        if (SettingsPrefs.regionalSettings == null) {
            // первый запуск в этом месте: разделам нужны настройки региона из данных филиала
            sessionController.execute(BranchDataRequest(this), AsyncCommand<MenuResponse>(this).onSuccess { showFirst(item) }.onError {
                if (it is NoInternetException) showDialog(getString(R.string.error_loading)) { addOkButton { } }
            })
        } else {
            showFirst(item)
        }
        // Runs whether or not branch data has loaded; onRefresh returns early until regional
        // settings exist.
        loadSettings()
    }

    private fun showFirst(item: MenuTypeItem) {
        onRefresh()
        setCurrentItem(item)
    }

    /**
     * A menu item in a new intent reopens that section even if it is already shown, because
     * recreate is passed as true.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (intent.getSerializableExtra(EXTRA_MENU_ITEM) as? MenuTypeItem)?.let { setCurrentItem(it, true) }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started, so basket changes rebuild the menu only
        // during that time.
        basket.addListener(basketListener)
    }

    override fun onStop() {
        basket.removeListener(basketListener)
        super.onStop()
    }

    /** Версия приложения, настройки оформления и данные клиента */
    private fun loadSettings() {
        sessionController.execute(versionCommand, Request<VersionResponse>().onSuccess {
            // An available update only opens the store dialog; nothing else waits for this result.
            if (it.isUpdateAvailable) StoreUpdateDialog(this, R.string.update_available, false).show()
        })
        sessionController.execute(settingsCommand, Request<AppSettingsResponse>().onSuccess { onRefresh() })
        sessionController.execute(clientInfoCommand, Request<ClientResponse>().onSuccess { onRefresh() })
    }

    /** Пересобирает левое меню: настройки региона, район, корзина */
    override fun onRefresh() {
        // Without regional settings the menu is not built.
        val settings = SettingsPrefs.regionalSettings ?: return
        // A header entry always comes first, so builder items start at position 1.
        val items = listOf(LeftMenuItem(MenuTypeItem.HEADER, "", 0)) +
            LeftMenuBuilder(this).buildLeftMenu(settings, LocationPreferences.district, false)
        leftMenuAdapter.setItems(items)
        // Highlights the current section; indexOfFirst gives -1 when it is not in the menu, for
        // example before any section is shown.
        leftMenuAdapter.setSelectedPosition(items.indexOfFirst { it.type == currentItem })
    }

    override fun setCurrentItem(item: MenuTypeItem?, recreate: Boolean) {
        // The drawer closes for every item, including null and HEADER.
        drawer.closeDrawer(GravityCompat.START)
        when (item) {
            null, MenuTypeItem.HEADER -> return
            MenuTypeItem.PHONE -> {
                // PHONE, LOCATION and DEVELOPER_SETTINGS open another screen and return without
                // changing currentItem.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + LocationPreferences.district?.phone)))
                return
            }
            MenuTypeItem.LOCATION -> {
                LocationActivity.start(this)
                return
            }
            // Without a session, login starts and the profile is shown only after RESULT_OK
            // arrives in onActivityResult.
            MenuTypeItem.PROFILE -> if (!UserPrefs.hasSessionId()) {
                // профиль только после входа по телефону
                LoginActivity.startForResult(this, REQUEST_CODE_LOGIN)
                return
            } else {
                showSection(item, recreate)
            }
            MenuTypeItem.DEVELOPER_SETTINGS -> {
                startActivity(Intent(this, DeveloperSettingsActivity::class.java))
                return
            }
            else -> showSection(item, recreate)
        }
    }

    /** Показывает фрагмент раздела; [recreate] пересоздаёт уже открытый раздел */
    private fun showSection(item: MenuTypeItem, recreate: Boolean) {
        val tag = item.getFragmentTag()
        // Reopening the section already shown is skipped unless recreate is set or its fragment is
        // gone from the manager.
        if (item == currentItem && !recreate && supportFragmentManager.findFragmentByTag(tag) != null) return
        // Set only for sections that actually show, so back navigation and highlighting follow
        // them.
        currentItem = item
        val fragment = createFragment(item)
        // commitNow finishes the replacement before the title and highlight below are set;
        // allowing state loss means a call after the state is saved does not throw.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container, fragment, tag)
            .commitNowAllowingStateLoss()
        (fragment as? BaseCallbackFragment)?.let { supportActionBar?.title = getString(it.getTitleRes(this)) }
        // Found by scanning the adapter's current items; -1 when the item is missing.
        leftMenuAdapter.setSelectedPosition((0 until leftMenuAdapter.itemCount).firstOrNull { leftMenuAdapter.getItem(it).type == item } ?: -1)
    }

    /**
     * Items with no section of their own get an empty-state fragment.
     */
    private fun createFragment(item: MenuTypeItem): Fragment = when (item) {
        MenuTypeItem.PROFILE -> UserProfileFragment.newInstance()
        MenuTypeItem.MENU -> MenuFragment.newInstance()
        MenuTypeItem.SALE -> SalesFragment.newInstance()
        MenuTypeItem.REVIEWS -> FeedbackFragment.create()
        MenuTypeItem.NOTIFICATION -> NotificationsFragment.createFragment()
        MenuTypeItem.ORDER_HISTORY -> OrderHistoryFragment.newInstance()
        MenuTypeItem.BASKET -> BasketFragment.create()
        MenuTypeItem.CHAT -> ChatFragment.newInstance()
        MenuTypeItem.ABOUT -> AboutFragment.create()
        MenuTypeItem.SETTINGS -> ThemeSettingsFragment.create()
        MenuTypeItem.VACANCIES -> VacanciesFragment.create()
        else -> EmptyStateFragment.newInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login answers this request code; the menu is then rebuilt and the
        // profile opens, now that hasSessionId can pass.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            onRefresh()
            setCurrentItem(MenuTypeItem.PROFILE)
        }
    }

    /** После смены района или темы приложение открывается заново с выбора места */
    fun checkOldLocations() {
        // Finishing removes this screen and leaves location selection in front.
        LocationActivity.start(this)
        finish()
    }

    /**
     * Back is handled in this order: close the drawer, let a section that reports isActive keep
     * it, return to the menu section, and leave the activity only from the menu.
     */
    override fun onBackPressed() {
        val section = supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            section is MenuStateProvider && section.isActive() -> return
            currentItem != defaultMenuItem -> setCurrentItem(defaultMenuItem)
            else -> super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_MENU_ITEM = "EXTRA_MENU_ITEM"
        /**
         * Links the login request in setCurrentItem with its check in onActivityResult.
         */
        private const val REQUEST_CODE_LOGIN = 21

        /**
         * Shown when the intent names no section, and used as the target of back.
         */
        val defaultMenuItem = MenuTypeItem.MENU

        /**
         * CLEAR_TOP removes screens above an existing main screen; NEW_TASK allows calling this
         * from a non-activity context.
         */
        fun open(context: Context, item: MenuTypeItem) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra(EXTRA_MENU_ITEM, item)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
