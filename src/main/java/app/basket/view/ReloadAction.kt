/*
 * Reports a clear-basket failure to analytics each time this object is invoked.
 */
package app.basket.view

import analytics.tracking.BasketEvents

object ReloadAction : () -> Unit {
    override fun invoke() {
        BasketEvents.instance.trackClearBasketFailure()
    }
}
