package com.norneno.domain

import android.content.Context
import com.norneno.domain.enummaps.CrashReporter

/**
 * Отправляет необработанные ошибки в отчёт о сбоях, затем передаёт их прежнему обработчику
 */
class CrashHandler(@Suppress("UNUSED_PARAMETER") context: Context) : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        CrashReporter.logException(error)
        previous?.uncaughtException(thread, error)
    }
}
