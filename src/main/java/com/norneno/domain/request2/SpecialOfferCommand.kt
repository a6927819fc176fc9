/*
 * Decides whether a special offer may be used and returns a locally built valid-status response;
 * checks run in order, the first failing one returns false, and only the promo-code and reuse
 * checks call the API.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.ValidStatusResponse
import com.norneno.data.dto.specialOffers.SpecialOffer

class SpecialOfferCommand (context: Context,
                           private val specialOffer: SpecialOffer,
                           private val allowForUser: Boolean,
                           private val alwaysAllow : Boolean = false)
    : BaseCommand<ValidStatusResponse>(ValidStatusResponse::class.java, context) {

    /**
     * Builds a response whose data holds only the given status flag; nothing from the network is
     * passed through.
     */
    private fun createResult(allow : Boolean) : ValidStatusResponse {
        val result = ValidStatusResponse()
        val statusData = ValidStatusResponse.ValidStatusData()
        statusData.setStatus(allow)
        result.data = statusData
        return result
    }

    override fun execute(): ValidStatusResponse? {

        if (specialOffer.firstPurchaseEnabled) {
            if(!allowForUser){
                return createResult(false)
            }
        }

        // A null promoCodeCount counts as 0, so this check runs only for a positive count with a
        // non-null code.
        if (specialOffer.promoCodeCount ?: 0 > 0 && specialOffer.promoCode != null) {
            val validPromoResponse = api.getPromoCodeCount(specialOffer.promoCode!!)
                .execute()
                ?.body()

            if (!validPromoResponse!!.isValid) {
                return createResult(false)
            }
        }

        // alwaysAllow skips only the reuse check; the first-purchase and promo checks above still
        // apply.
        if (alwaysAllow) {
            return createResult(true)
        }

        // For a non-reusable offer the server must answer status "allow"; any other or null status
        // denies.
        if (!specialOffer.reuse) {
            val specialOfferReuseResponse = api.getSpecialOfferReuse(specialOffer.id)
                .execute()
                ?.body()

            if ("allow" != specialOfferReuseResponse!!.data?.status) {
                return createResult(false)
            }
        }

        return createResult(true)
    }
}
