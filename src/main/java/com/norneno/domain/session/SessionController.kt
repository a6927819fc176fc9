/*
 * Declares the request and session-reset operations. The defaults here (cache on, basket cleared,
 * onLogout false) are what every caller gets, because overrides cannot redeclare default values.
 */
package com.norneno.domain.session

import app.network.response.BaseResponse
import com.norneno.domain.request.callback.RequestCallback
import com.norneno.domain.request2.Request

interface SessionController {

    fun <T : BaseResponse<*>> execute(request: Request<T>)

    fun <T : BaseResponse<*>> execute(request: Request<T>, callback: RequestCallback<in T>?, useCache: Boolean = true)

    fun cancelRequests()

    fun resetAllSettings(clearBasket: Boolean = true)

    fun logout()

    fun clearCache(onLogout: Boolean = false)
}
