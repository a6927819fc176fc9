/*
 * Lists the kinds of left-menu entries and maps each kind to a string tag built from a screen
 * class. The tag joins the class's package name directly to its simple name, with no dot between
 * them. A null package contributes nothing to the tag. Kinds without their own branch share the
 * tag of EmptyStateFragment.
 */
package com.norneno.data.dto.leftmenu

import app.feature.user.edit.UserProfileFragment
import app.menu.fragment.MenuFragment
import app.sales.view.SalesFragment
import app.feedback.FeedbackFragment
import app.notification.ui.NotificationsFragment
import app.history.details.OrderHistoryFragment
import app.chat.ChatFragment
import app.basket.view.BasketFragment
import app.ui.about.AboutFragment
import app.settings.theme.ThemeSettingsFragment
import app.vacancies.view.VacanciesFragment
import com.norneno.presentation.feature.developerSettings.DeveloperSettingsActivity
import menu.empty.EmptyStateFragment
import java.io.Serializable

/**
 * Implements Serializable so that values can pass through standard Java serialization.
 */
enum class MenuTypeItem : Serializable {
    HEADER,
    PROFILE,
    MENU,
    SALE,
    REVIEWS,
    NOTIFICATION,
    ORDER_HISTORY,
    BASKET,
    CHAT,
    ABOUT,
    DEVELOPER_SETTINGS,
    LOCATION,
    PHONE,
    SETTINGS,
    VACANCIES,
    ;

    /**
     * HEADER, LOCATION and PHONE have no branch and fall to the else case, so all three return the
     * same tag. For example, a class Foo in package a.b gives "a.bFoo".
     */
    fun getFragmentTag(): String = when (this) {
        PROFILE -> (UserProfileFragment::class.java.`package`?.name ?: "") + UserProfileFragment::class.simpleName
        MENU -> (MenuFragment::class.java.`package`?.name ?: "") + MenuFragment::class.simpleName
        SALE -> (SalesFragment::class.java.`package`?.name ?: "") + SalesFragment::class.simpleName
        REVIEWS ->  (FeedbackFragment::class.java.`package`?.name ?: "") + FeedbackFragment::class.simpleName
        NOTIFICATION -> (NotificationsFragment::class.java.`package`?.name ?: "") + NotificationsFragment::class.simpleName
        ORDER_HISTORY -> (OrderHistoryFragment::class.java.`package`?.name ?: "") + OrderHistoryFragment::class.simpleName
        BASKET -> (BasketFragment::class.java.`package`?.name ?: "") + BasketFragment::class.simpleName
        CHAT -> (ChatFragment::class.java.`package`?.name ?: "") + ChatFragment::class.simpleName
        ABOUT -> (AboutFragment::class.java.`package`?.name ?: "") + AboutFragment::class.simpleName
        // This tag is built from an Activity class rather than a fragment class, in the same way
        // as the others.
        DEVELOPER_SETTINGS -> (DeveloperSettingsActivity::class.java.`package`?.name ?: "") + DeveloperSettingsActivity::class.simpleName
        SETTINGS -> (ThemeSettingsFragment::class.java.`package`?.name ?: "") + ThemeSettingsFragment::class.simpleName
        VACANCIES -> (VacanciesFragment::class.java.`package`?.name ?: "") + VacanciesFragment::class.simpleName
        else -> (EmptyStateFragment::class.java.`package`?.name ?: "") + EmptyStateFragment::class.simpleName
    }
}
