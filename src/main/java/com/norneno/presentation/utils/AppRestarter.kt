/*
 * makeRestartActivityTask clears the task and roots it at the package's launch activity. When the
 * package has no launch intent, restart does nothing.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.content.Intent

/**
 * Перезапускает приложение с экрана запуска в новой задаче
 */
class AppRestarter {
    fun restart(context: Context) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(Intent.makeRestartActivityTask(launch.component))
    }

    companion object {
        val instance = AppRestarter()
    }
}
