// Replacement for kpermissions' listener DSL (Fondesa): sets the request's callbacks.
package com.fondesa.kpermissions.dsl

import com.fondesa.kpermissions.request.PermissionRequest
import com.fondesa.kpermissions.request.runtime.nonce.PermissionNonce

class PermissionRequestDSL internal constructor(private val request: PermissionRequest) {
    fun onAccepted(callback: (Array<out String>) -> Unit) { request.accepted = callback }
    fun onDenied(callback: (Array<out String>) -> Unit) { request.denied = callback }
    fun onPermanentlyDenied(callback: (Array<out String>) -> Unit) { request.permanentlyDenied = callback }
    fun onShouldShowRationale(callback: (Array<out String>, PermissionNonce) -> Unit) { request.rationale = callback }
}
