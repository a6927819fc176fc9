/*
 * Loads the saved addresses for the current city through the live API, passing the shared cache
 * time.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.AddressesResponse

class AddressesCommand (context: Context)
    : BaseCommand<AddressesResponse>(AddressesResponse::class.java, context) {

    /**
     * Branch and city ids are read from location preferences at call time, so the key changes with
     * the chosen location.
     */
    override fun cacheKey(): String? {
        return "GetAddressesCommand_${branchId}_$cityId"
    }

    override fun execute(): AddressesResponse? {
        return api.getAddresses(cacheTime, cityId)
            .execute()
            ?.body()!!
    }
}
