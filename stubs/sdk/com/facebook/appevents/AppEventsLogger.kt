// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger). Nothing is sent; the events
// logged through any logger are kept in AppEventsLogger.events for tests to read.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    class Event internal constructor(val name: String, val valueToSum: Double?, val parameters: Bundle?)

    fun logEvent(eventName: String) { events += Event(eventName, null, null) }
    fun logEvent(eventName: String, valueToSum: Double) { events += Event(eventName, valueToSum, null) }
    fun logEvent(eventName: String, parameters: Bundle?) { events += Event(eventName, null, parameters) }

    /** Logged as the real SDK does: event "fb_mobile_purchase", the amount to sum, "fb_currency". */
    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        val parameters = Bundle().apply { putString("fb_currency", currency.currencyCode) }
        events += Event("fb_mobile_purchase", purchaseAmount.toDouble(), parameters)
    }

    companion object {
        val events = mutableListOf<Event>()
        val activatedApps = mutableListOf<Application>()

        fun activateApp(application: Application) { activatedApps += application }
        /**
         * Context is ignored; every logger writes to the shared list.
         */
        fun newLogger(context: Context) = AppEventsLogger()
    }
}
