package com.norneno.presentation.feature.history.location

import android.content.Context
import com.norneno.domain.session.SessionController
import javax.inject.Inject

/**
 * Место заказа в пути на карте из истории; зависимости внедряет компонент
 */
class HistoryLocationListener {

    @Inject
    lateinit var sessionController: SessionController

    @Inject
    lateinit var context: Context
}
