/*
 * Reports interactions with a food item as FSEvents with category "FoodItem" sent to the shared
 * AnalyticsTracker: adding and removing it from the menu or basket, favourites, modifiers, image
 * and parameter views, and collapsing. The one-line functions at the top forward to the methods
 * ending in Click, so both names send identical events. Only adding from the menu and adding a
 * favourite carry a "price" entry. Add and remove events tell menu from basket by their label.
 */
package analytics.tracking

import analytics.AnalyticsTracker
import analytics.event.FSEvent

object FoodItemEvents {
    /**
     * Aliases that take a price pass it through unchanged, so trackAddFavorite(4.5) sends price
     * 4.5.
     */
    fun trackAddItemFromMenu(price: Double) = trackAddItemFromMenuClick(price)
    fun trackAddItemFromBasket() = trackAddItemFromBasketClick()
    fun trackRemoveItemFromMenu() = trackRemoveItemFromMenuClick()
    fun trackRemoveItemFromBasket() = trackRemoveItemFromBasketClick()
    fun trackAddFavorite(price: Double) = trackAddFavoriteClick(price)
    fun trackRemoveFavorite() = trackRemoveFavoriteClick()
    fun trackAddModifiers() = trackAddModifiersClick()
    fun trackRemoveModifiers() = trackRemoveModifiersClick()
    fun trackCollapseAll() = trackCollapseAllClick()

    /**
     * Stores the price as a Double under "price" in the params map, next to the three standard
     * keys. For example, price 12.0 gives action "Click add Item Food", label "Menu" and price
     * 12.0.
     */
    fun trackAddItemFromMenuClick(price: Double) {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click add Item Food")
            setLabel("Menu")
            putParam("price", price)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Same action as the menu add, but with the label "Basket" and no price entry.
     */
    fun trackAddItemFromBasketClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click add Item Food")
            setLabel("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Removal events carry neither a price nor any other extra key.
     */
    fun trackRemoveItemFromMenuClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click remove Item Food")
            setLabel("Menu")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackRemoveItemFromBasketClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click remove Item Food")
            setLabel("Basket")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Has no alias and no label, so it is identified by its action alone; trackChangeParamsClick
     * below works the same way.
     */
    fun trackShowFullImageClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Show Full Image Food")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackChangeParamsClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click Change parameters Food")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Carries a price like the menu add but sets no label, so its label getter yields an empty
     * string.
     */
    fun trackAddFavoriteClick(price: Double) {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Add to Favorite")
            putParam("price", price)
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackRemoveFavoriteClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Remove from Favorite")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    /**
     * Adding and removing modifiers differ only in their action string.
     */
    fun trackAddModifiersClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click add Modifiers")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackRemoveModifiersClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click remove Modifiers")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

    fun trackCollapseAllClick() {
        val event = FSEvent.Builder().apply {
            setCategory("FoodItem")
            setAction("Click icon Collapse all")
        }.build()

        AnalyticsTracker.getInstance().trackEvent(event)
    }

}
