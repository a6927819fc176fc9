package com.norneno.data.ws.services

import android.content.Context
import android.os.SystemClock
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.domain.session.SessionController
import com.norneno.presentation.utils.PresentationUtils

/**
 * Фоновое обновление данных филиала (меню, акции, настройки региона) в хранилище ответов
 */
class WebService(
    private val context: Context,
    private val sessionController: SessionController,
    private val utils: PresentationUtils
) {
    private var updatedAt = 0L

    /** Загружает данные филиала; сервер отвечает кэшем, если они не изменились */
    fun updateData() {
        updatedAt = SystemClock.elapsedRealtime()
        utils.mainThread().execute { sessionController.execute(BranchDataRequest(context)) }
    }

    /** Обновляет данные, если они ещё не загружались или устарели */
    fun updateIfNeeded() {
        if (updatedAt == 0L || SystemClock.elapsedRealtime() - updatedAt > UPDATE_INTERVAL) {
            updateData()
        }
    }

    /** При смене локации данные старого филиала больше не нужны */
    fun clear() {
        updatedAt = 0L
        sessionController.cancelRequests()
    }

    private companion object {
        const val UPDATE_INTERVAL = 15 * 60 * 1000L
    }
}
