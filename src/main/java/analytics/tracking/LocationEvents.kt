/*
 * Reports use of the location picker as events with category "Locations" sent to the shared
 * AnalyticsTracker: a search click and the choice of country, city and district.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object LocationEvents {

    /**
     * The only event in this object with a label, which is always "Search".
     */
    fun trackSearchClick() {
        val event = FSEvent.Builder().apply {
            setCategory("Locations")
            setAction("Click in search view")
            setLabel("Search")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * None of the choice events takes the chosen value, so every country choice sends the same
     * event; city and district work the same way.
     */
    fun trackChosenCountry() {
        val event = FSEvent.Builder().apply {
            setCategory("Locations")
            setAction("Chosen Country")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackChosenCity() {
        val event = FSEvent.Builder().apply {
            setCategory("Locations")
            setAction("Chosen City")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackChosenDistrict() {
        val event = FSEvent.Builder().apply {
            setCategory("Locations")
            setAction("Chosen District")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }
}
