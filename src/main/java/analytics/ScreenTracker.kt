/*
 * Maps a fragment to its analytics screen name and reports fragment start and stop to the shared
 * AnalyticsTracker as resume and pause. Both tracking methods first resolve the name, then log it
 * through CrashReporter, then forward it with the fragment's activity. Only the fragment types
 * listed in screenName are accepted; any other BaseFragment makes both methods throw before
 * anything is logged or sent.
 */
package analytics

import app.ui.about.AboutFragment
import app.basket.view.BasketFragment
import app.sales.view.SalesFragment
import app.history.details.OrderHistoryFragment
import app.history.details.HistoryOrderDetailsFragment
import app.feedback.FeedbackFragment
import app.notification.ui.NotificationsFragment
import app.chat.ChatFragment
import app.menu.fragment.MenuFragment
import app.feature.user.edit.UserProfileFragment
import app.settings.theme.ThemeSettingsFragment
import app.vacancies.view.VacanciesFragment
import app.ui.base.BaseFragment
import menu.empty.EmptyStateFragment
import com.norneno.domain.enummaps.CrashReporter

object ScreenTracker {
    /**
     * Returns the object itself, so ScreenTracker.instance and ScreenTracker refer to the same
     * thing.
     */
    val instance get() = this


    /**
     * The when takes the first branch whose type matches, so a subclass of a listed fragment gets
     * that fragment's name; for example, a ChatFragment yields "Support Chat". Unlisted types
     * throw IllegalArgumentException with the class's simple name in the message.
     */
    private fun screenName(fragment: BaseFragment): String {
        return when (fragment) {
            is AboutFragment -> "About"
            is BasketFragment -> "Basket"
            is SalesFragment -> "Sales"
            is OrderHistoryFragment -> "HistoryOrder"
            is HistoryOrderDetailsFragment -> "HistoryOrderDetails"
            is FeedbackFragment -> "FeedBack"
            is NotificationsFragment -> "Notifications"
            is ChatFragment -> "Support Chat"
            is MenuFragment -> "Menu"
            is UserProfileFragment -> "Profile"
            is ThemeSettingsFragment -> "Settings"
            is VacanciesFragment -> "Vacations"
            is EmptyStateFragment -> "Empty"
            else -> throw IllegalArgumentException("Not support this ${fragment::class.java.simpleName} in analytics!")
        }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity;
     * by then the log line has already been written.
     */
    fun trackStart(fragment: BaseFragment) {
        val screen = screenName(fragment)
        CrashReporter.log("onStart = $screen")
        AnalyticsTracker.getInstance().onResume(screen, fragment.requireActivity())
    }

    /**
     * Mirrors trackStart but calls onPause, so a start and a stop of the same fragment report the
     * same screen name.
     */
    fun trackStop(fragment: BaseFragment) {
        val screen = screenName(fragment)
        CrashReporter.log("onStop = $screen")
        AnalyticsTracker.getInstance().onPause(screen, fragment.requireActivity())
    }
}
