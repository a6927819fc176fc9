// Replacement for kpermissions' PermissionNonce (Fondesa): handed to the rationale callback; use() sends the
// request to the system once.
package com.fondesa.kpermissions.request.runtime.nonce

class PermissionNonce internal constructor(private val request: () -> Unit) {
    private var used = false

    fun use() {
        check(!used) { "this nonce was already used" }
        used = true
        request()
    }
}
