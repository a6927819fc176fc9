package com.norneno.domain.request.async

import android.app.Activity
import com.norneno.domain.errors.ErrorHandler
import com.norneno.domain.request.callback.Request
import java.lang.ref.WeakReference

/**
 * Обработчик запроса экрана: показывает и скрывает вид загрузки,
 * ошибку отдаёт обработчику экрана и затем [ErrorHandler]
 */
open class AsyncCommand<T>(activity: Activity) : Request<T>() {

    private val activityRef = WeakReference(activity)

    override fun notifyError(error: Throwable) {
        super.notifyError(error)
        activityRef.get()?.let { ErrorHandler(it).handleError(error) }
    }
}
