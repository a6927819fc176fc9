/*
 * io gives one single-thread executor, so background tasks run one at a time in order; mainThread
 * posts each task to the main looper.
 */
package com.norneno.presentation.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Потоки для фоновой работы и для интерфейса
 */
class PresentationUtils {
    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun io(): Executor = io

    fun mainThread(): Executor = Executor { main.post(it) }
}
