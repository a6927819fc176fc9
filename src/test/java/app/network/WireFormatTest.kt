/*
 * Reads locations, branch menu and about data from the test server through the app's Retrofit
 * APIs. It checks that nested JSON fields land in the data classes: work times, delivery minimum,
 * food parameters and modifiers, offer mode, payment URLs and social networks. The second test
 * checks that a request sent with the timestamp of the last answer is served from cache.
 */
package app.network

import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.specialOffers.OperationMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class WireFormatTest : AppTest() {

    @Test
    fun serverJsonReadsIntoTheDataClasses() {
        val countries = ApiProvider.getDefaultApi(app).getLocations(0).execute().body()!!.countries!!
        val city = countries.single { it.zone == "by" }.cityList!!.first()
        val centre = city.districts!!.first { it.id == 1 }
        assertEquals(7, centre.workTime.days.size)
        // daysGlued joins days with equal hours. The first entry of district 1 is the whole-day
        // "00:00 - 24:00" range.
        assertEquals("00:00 - 24:00", centre.workTime.daysGlued[0].toString())
        // District 1's minimum order sum is 15, the figure the basket tests' minimum-sum dialog
        // uses.
        assertEquals(15.0, centre.deliveryInfo!!.minSumOrder, 0.0)
        assertNotNull(city.pickupAddresses!!.first().workTime)

        val menu = ApiProvider.getLiveApi(app).getBranches(0, 1).execute().body()!!
        val philadelphia = menu.foods!!.first { it.id == 1 }
        assertEquals(listOf(11, 12), philadelphia.parameters!!.map { it.parameterId })
        assertEquals(listOf(1, 2), philadelphia.modifiersGroupsId)
        assertTrue(menu.modifiers!!.first { it.id == 2 }.isRequired)
        assertEquals(OperationMode.PROMO_CODE, menu.specialOffers!!.first { it.promoCode == "SUSHI5" }.operatingMode)
        val online = menu.regionalSettings!!.payments!!.first { it.type == PaymentType.ONLINE }
        assertTrue(online.urlBack!!.success!!.endsWith("/payment/success"))

        val about = ApiProvider.getLiveApi(app).getAbout(0, 1).execute().body()!!.about!!
        assertEquals("10:00-22:00", about.workTime!!.days[0])
        assertEquals("vk", about.socialNetworks!!.first().name)
    }

    @Test
    fun unchangedDataIsAnsweredFromCache() {
        val api = ApiProvider.getLiveApi(app)
        val fresh = api.getBranches(0, 1).execute().body()!!
        assertTrue(!fresh.isFromCache && fresh.timestampMillis > 0)
        // Passing back the timestamp of the fresh answer means nothing changed, so the body must
        // be marked as from cache.
        assertTrue(api.getBranches(fresh.timestampMillis, 1).execute().body()!!.isFromCache)
    }
}
