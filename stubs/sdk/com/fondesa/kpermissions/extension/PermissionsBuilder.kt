// Replacement for kpermissions 3.x (Fondesa), the part the app calls: permissionsBuilder(..) on an activity or a
// fragment, and the listeners { } DSL. The request itself is in request/PermissionRequest.kt.
package com.fondesa.kpermissions.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.builder.PermissionRequestBuilder
import com.fondesa.kpermissions.dsl.PermissionRequestDSL
import com.fondesa.kpermissions.request.PermissionRequest

fun FragmentActivity.permissionsBuilder(firstPermission: String, vararg otherPermissions: String) =
    PermissionRequestBuilder(this, arrayOf(firstPermission, *otherPermissions))

fun Fragment.permissionsBuilder(firstPermission: String, vararg otherPermissions: String) =
    requireActivity().permissionsBuilder(firstPermission, *otherPermissions)

fun PermissionRequest.listeners(listeners: PermissionRequestDSL.() -> Unit) {
    PermissionRequestDSL(this).listeners()
}
