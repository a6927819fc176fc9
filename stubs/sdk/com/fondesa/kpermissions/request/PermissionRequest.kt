// Replacement for kpermissions' runtime PermissionRequest (Fondesa), through Android's own calls: checks with
// ContextCompat.checkSelfPermission, asks with a headless fragment's requestPermissions, and sorts the answer
// into accepted, rationale/denied (shouldShowRequestPermissionRationale) or permanently denied, as kpermissions does.
package com.fondesa.kpermissions.request

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.request.runtime.nonce.PermissionNonce

class PermissionRequest internal constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<String>
) {
    internal var accepted: ((Array<out String>) -> Unit)? = null
    internal var denied: ((Array<out String>) -> Unit)? = null
    internal var permanentlyDenied: ((Array<out String>) -> Unit)? = null
    internal var rationale: ((Array<out String>, PermissionNonce) -> Unit)? = null

    fun send() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            accepted?.invoke(permissions)
            return
        }
        val explain = missing.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val rationale = rationale
        if (explain.isNotEmpty() && rationale != null) {
            rationale(explain.toTypedArray(), PermissionNonce(::ask))
        } else {
            ask()
        }
    }

    private fun ask() {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? PermissionFragment
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
        fragment.ask(this, permissions)
    }

    /** An interrupted request answers with empty arrays: a cancellation, no listener is called. */
    internal fun onResult(asked: Array<out String>, grants: IntArray) {
        if (grants.isEmpty()) return
        val granted = asked.filterIndexed { i, _ -> grants.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        val refused = permissions.filter { it !in granted }
        if (refused.isEmpty()) {
            accepted?.invoke(permissions)
            return
        }
        val (explain, permanent) = refused.partition {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
        var handled = false
        if (explain.isNotEmpty()) {
            val rationale = rationale
            val callback = denied
            handled = true
            when {
                rationale != null -> rationale(explain.toTypedArray(), PermissionNonce(::ask))
                callback != null -> callback(explain.toTypedArray())
                else -> handled = false
            }
        }
        if (!handled && permanent.isNotEmpty()) permanentlyDenied?.invoke(permanent.toTypedArray())
    }

    private companion object {
        const val TAG = "kpermissions.PermissionFragment"
    }
}

/** Headless fragment that asks the system and hands the answer back to the request. */
class PermissionFragment : Fragment() {
    private var pending: PermissionRequest? = null

    internal fun ask(request: PermissionRequest, permissions: Array<String>) {
        if (pending != null) return // one request at a time, as kpermissions does
        pending = request
        @Suppress("DEPRECATION")
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val request = pending ?: return
        pending = null
        request.onResult(permissions, grantResults)
    }

    private companion object {
        const val REQUEST_CODE = 0x4b50
    }
}
