/*
 * Checks SpecialOfferManager.validateOffer against a basket of one roll from the branch data. Each
 * offer is parsed from a JSON fragment, and the result is the simple name of the returned
 * exception class, or null when the offer applies.
 */
package com.norneno.domain.enummaps

import app.network.ApiProvider
import app.prefs.LocationPreferences
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.Basket
import com.norneno.domain.cache.DataStoreImpl
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.utility.IsoWeekdayHelper
import com.norneno.domain.utility.ServerCalendarProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class SpecialOfferManagerTest : AppTest() {

    @Test
    fun offerConditionsAreCheckedAgainstTheBasket() {
        chooseLocation()
        // The roll with id 2 becomes the basket's only item, so the sums below are measured
        // against it.
        val roll = BranchDataRequest(app).execute().foods!!.first { it.id == 2 }   // Калифорния 12
        val basket = Basket().apply { addItem(CartItem(roll, roll.chosenParameter, 1)) }
        // The delivery checker uses the district and delivery info that chooseLocation stored.
        val delivery = DeliveryChecker(LocationPreferences.city!!, LocationPreferences.district!!, LocationPreferences.deliveryInfo!!)
        val manager = SpecialOfferManager(DataStoreImpl(), BonusCalculator(delivery, DiscountCalculator()), basket,
            SpecialOffersChecker(app, DataLoader(DataSourceImpl(app))))
        // Wraps the fragment in braces and checks it in the basket's current mode with the given
        // bonus amount.
        fun check(json: String, bonuses: Double = 0.0) = manager.validateOffer(
            ApiProvider.buildGson().fromJson("{$json}", SpecialOffer::class.java), basket.isPickupMode(), bonuses)?.javaClass?.simpleName
        // Every ISO weekday except today's, so an offer limited to them fails today.
        val otherDays = (1..7).filter { it != IsoWeekdayHelper.getIsoWeekday(ServerCalendarProvider.getCalendar()) }

        // The offer allows every day, a sum from 12 that the one roll meets, and bonuses, so
        // paying 1.0 in bonuses passes.
        assertEquals(null, check(""""from_sum":12,"days_of_week":["1","2","3","4","5","6","7"],"work_with_bonuses_enabled":true""", 1.0))
        assertEquals("PickupOnlyException", check(""""delivery_method":"pickup""""))
        assertEquals("UnauthorizedUserException", check(""""authorized_users_enabled":true"""))
        // An empty offer does not enable bonuses, so any bonus amount is refused.
        assertEquals("BonusesNotAllowedException", check("", 1.0))
        // An expiration date in the past makes the offer unavailable.
        assertEquals("DateNotAvailableException", check(""""date_expiration":"2020-01-01 00:00:00""""))
        assertEquals("DayNotAllowedException", check(""""days_of_week":${otherDays.map { "\"$it\"" }}"""))
        assertEquals(null, check(""""days_of_week":[]"""))   // пустой список — без ограничения по дням
        // A 10:00-10:00 period is expected to contain no current time.
        assertEquals("TimeNotAllowedException", check(""""time_period":{"splitted":["10:00-10:00"]}"""))
        // The one-roll basket is below a minimum sum of 15.
        assertEquals("SumOutOfRangeException", check(""""from_sum":15"""))
        // The basket lacks two of item 21.
        assertEquals("ItemsMissingException", check(""""type":"free_item_to_choose_if_buy_items","item_count":2,"ids":{"condition":{"items":[21]}}"""))
        // The basket has nothing from category 2.
        assertEquals("CategoriesMissingException",
            check(""""type":"free_item_to_choose_if_buy_items_from_categories","ids":{"condition":{"categories":[2]}}"""))
        // Switching to pickup makes a courier-only offer fail.
        basket.setPickupMode(true)
        assertEquals("DeliveryOnlyException", check(""""delivery_method":"courier""""))
    }
}
