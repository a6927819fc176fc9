/*
 * Lists the objects that can be handed over for injection through their own inject overloads.
 * There are thirteen fragments, the Globals and ErrorHandler instances, nineteen activity-named
 * targets and one widget. Callers pass an object that already exists, and the overload is picked
 * at compile time from the argument's static type. The interface has no annotations and no bodies,
 * so what each call fills in depends on whatever implements it.
 */
package com.norneno.domain.di

import app.ui.about.AboutFragment
import app.basket.view.BasketFragment
import app.chat.ChatFragment
import app.feedback.FeedbackFragment
import app.history.details.OrderHistoryFragment
import app.history.details.HistoryOrderDetailsFragment
import menu.empty.EmptyStateFragment
import app.menu.fragment.MenuFragment
import app.notification.ui.NotificationsFragment
import app.sales.view.SalesFragment
import app.settings.theme.ThemeSettingsFragment
import app.feature.user.edit.UserProfileFragment
import app.vacancies.view.VacanciesFragment
import com.norneno.domain.Globals
import com.norneno.domain.errors.ErrorHandler
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.auth.activity.AuthCodeActivity
import com.norneno.presentation.feature.auth.activity.LoginActivity
import com.norneno.presentation.feature.bonus.activity.BonusesActivity
import com.norneno.presentation.feature.developerSettings.DeveloperSettingsActivity
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.location.HistoryLocationListener
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.locations.view.LocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.personalinfo.activity.PickupAddressActivity
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoFormView
import com.norneno.presentation.feature.vacancies.activity.NewCandidateActivity
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivity
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import com.norneno.presentation.feature.widget.TimeOrderAppWidget

/**
 * Every overload shares the name inject, so adding a target means adding one more overload with a
 * distinct parameter type. If two listed targets are related by inheritance, a call resolves to
 * the most specific static type. An argument typed as a supertype that is not listed here does not
 * compile.
 */
interface ActivityComponent {

    fun inject(fragment: AboutFragment)
    fun inject(fragment: BasketFragment)
    fun inject(fragment: ChatFragment)
    fun inject(fragment: FeedbackFragment)
    fun inject(fragment: OrderHistoryFragment)
    fun inject(fragment: HistoryOrderDetailsFragment)
    fun inject(fragment: EmptyStateFragment)
    fun inject(fragment: MenuFragment)
    fun inject(fragment: NotificationsFragment)
    fun inject(fragment: SalesFragment)
    fun inject(fragment: ThemeSettingsFragment)
    fun inject(fragment: UserProfileFragment)
    fun inject(fragment: VacanciesFragment)

    /**
     * Globals and ErrorHandler sit beside the screens, so the same interface also serves non-UI
     * objects that receive their dependencies after they have been constructed.
     */
    fun inject(globals: Globals)
    fun inject(errorHandler: ErrorHandler)

    fun inject(activity: AddressDetailsActivity)
    fun inject(activity: AddressListActivity)
    fun inject(activity: AuthCodeActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: BonusesActivity)
    fun inject(activity: DeveloperSettingsActivity)
    fun inject(activity: HistoryOrderDetailsActivity)
    /**
     * The parameter is named activity here and for LocationView and PersonalInfoFormView as well,
     * but the name has no effect: only the parameter type picks the overload.
     */
    fun inject(activity: HistoryLocationListener)
    fun inject(activity: LocationActivity)
    fun inject(activity: LocationListActivity)
    fun inject(activity: LocationView)
    fun inject(activity: MainActivity)
    fun inject(activity: ModifiersActivity)
    fun inject(activity: PersonalInfoActivity)
    fun inject(activity: PickupAddressActivity)
    fun inject(activity: PersonalInfoFormView)
    fun inject(activity: NewCandidateActivity)
    fun inject(activity: VacancyDetailsActivity)
    fun inject(activity: WebPaymentActivity)

    /**
     * The widget has its own overload, so it can be injected directly rather than through an
     * activity or fragment.
     */
    fun inject(widget: TimeOrderAppWidget)
}
