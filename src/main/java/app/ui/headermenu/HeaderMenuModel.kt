/*
 * Holds the header menu values: minimum sum, pickup flag, time, delivery costs, and flags that
 * control whether each one is shown.
 */
package app.ui.headermenu

data class HeaderMenuModel(
    val minSum: Double,
    val isPickup: Boolean,
    val time: String,
    val isShowTime: Boolean,
    val deliveryCost: String,
    val isShowingDeliveryCost: Boolean,
    val minSumFreeDelivery: Double,
    val isShowingMinFDeliveryCost: Boolean,
)
