/*
 * Deletes the address with the given id through the live API and returns the OK response body,
 * throwing if that body is null.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.OkResponse

class AddressByIdCommand(context: Context,
                private val addressId: Int)
    : BaseCommand<OkResponse>(OkResponse::class.java, context) {

    override fun execute(): OkResponse? {
        return api.deleteAddress(addressId)
            .execute()
            ?.body()!!
    }
}
