/*
 * Shows a toast from a string resource, using the fragment's hostActivity as the context.
 */
package app.ui.util

import android.widget.Toast
import app.ui.base.BaseFragment

fun BaseFragment.showToast(resId: Int, duration: Int) {
    Toast.makeText(hostActivity, resId, duration).show()
}
