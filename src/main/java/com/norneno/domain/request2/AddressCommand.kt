/*
 * Sends the given address to the save endpoint of the live API and returns the OK response body,
 * which must not be null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.OkResponse
import com.norneno.data.dto.address.Address

class AddressCommand (context: Context, private val address: Address)
    : BaseCommand<OkResponse>(OkResponse::class.java , context) {

    override fun execute(): OkResponse? {
        return api.saveAddress(address)
            .execute()
            ?.body()!!
    }
}
