// Replacement for kpermissions' PermissionRequestBuilder (Fondesa): builds a request for an activity.
package com.fondesa.kpermissions.builder

import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.request.PermissionRequest

class PermissionRequestBuilder internal constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<String>
) {
    fun build() = PermissionRequest(activity, permissions)
}
