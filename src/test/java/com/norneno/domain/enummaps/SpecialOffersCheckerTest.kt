/*
 * Checks SpecialOffersChecker against the server. It covers which offers stay enabled for a
 * signed-in client after an order, that a check asked during a running check adds no requests, and
 * that single checks answer their own callers.
 */
package com.norneno.domain.enummaps

import app.network.ApiProvider
import com.google.gson.JsonParser
import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.request2.PostOrderCommand
import com.norneno.presentation.base.view.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class SpecialOffersCheckerTest : AppTest() {

    /** Акции филиала и акция «на первый заказ» после проверки сервером: какие доступны клиенту */
    private fun checkedOffers(): List<Boolean> {
        // Adds a first-purchase offer with id 9 to the branch's offers, so the list has four
        // entries.
        val offers = BranchDataRequest(app).execute().specialOffers!! + ApiProvider.buildGson().fromJson(
            """{"id":"9","type":"fixed_discount_on_all_order","discount":3,"first_purchase_enabled":true}""", SpecialOffer::class.java)
        var done = false
        // checkOffers reports completion through the callback, and the test waits for it.
        SpecialOffersChecker(app, DataLoader(DataSourceImpl(app))).checkOffers(offers) { done = true }
        waitUntil("offers checked") { done }
        // offerEnabled holds each offer's result in list order.
        return offers.map { it.offerEnabled }
    }

    @Test
    fun usedPromoCodeOneTimeOfferAndFirstPurchaseAreRefusedAfterAnOrder() {
        chooseLocation()
        signIn("+375 (29) 555-66-77", "Анна")
        // Before Anna has any order, all four offers are enabled.
        assertEquals(listOf(true, true, true, true), checkedOffers())

        // заказ Анны с промокодом SUSHI5 (одно использование) и подарком акции 3 (один раз на клиента)
        PostOrderCommand(app, JsonParser.parseString("""{"action":"new","info":{"district_id":1,"payment_method":"1"},
            "cart":[{"id":21,"count":2}],"special_offers":[{"id":"2","code":"SUSHI5"},{"id":"3","items":[41]}]}""").asJsonObject).execute()
        // After the order, the first offer stays enabled. The promo code and the one-time offer
        // are used, and the first-purchase offer no longer applies.
        assertEquals(listOf(true, false, false, false), checkedOffers())
    }

    @Test
    fun aCheckAskedDuringARunWaitsForItAndEachSingleCheckAnswersItsOwnCaller() {
        chooseLocation()
        signIn("+375 (29) 555-66-77", "Анна")
        // Counts only check requests for offers, so each run is measured by its requests.
        val checks = { server.requests.count { it.startsWith("GET firm/special_offers") && "action=check" in it } }
        fun offers() = BranchDataRequest(app).execute().specialOffers!!
        var done = 0
        var start = checks()
        SpecialOffersChecker(app, DataLoader(DataSourceImpl(app))).checkOffers(offers()) { done++ }
        waitUntil("offers checked") { done == 1 }
        // The number of check requests one full run makes.
        val oneRun = checks() - start

        start = checks()
        val checker = SpecialOffersChecker(app, DataLoader(DataSourceImpl(app)))
        val running = offers()
        checker.checkOffers(running) { }
        // Polls until the first run has sent a request, so the next call comes while it runs.
        while (checks() == start) Thread.sleep(5)
        // This second call is expected to wait for the running check and then call back, not start
        // a run of its own.
        checker.checkOffers(running) { done++ }
        waitUntil("offers checked") { done == 2 }
        // Both calls together made only one run's worth of requests.
        assertEquals(oneRun, checks() - start)

        val answers = mutableListOf<String>()
        checker.checkOffer(running[0], object : LoadingView {}) { _, _ -> answers += "first" }
        checker.checkOffer(running[1], object : LoadingView {}) { _, _ -> answers += "second" }
        waitUntil("both answered") { answers.size == 2 }
        // Each single check called its own callback once; compared as a set because the answer
        // order is not fixed.
        assertEquals(setOf("first", "second"), answers.toSet())
    }
}
