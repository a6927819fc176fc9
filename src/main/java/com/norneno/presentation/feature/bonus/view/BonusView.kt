package com.norneno.presentation.feature.bonus.view

import app.network.response.BonusReportsResponse
import com.norneno.presentation.base.view.LoadingView

/**
 * Экран истории бонусов: список операций постранично
 */
interface BonusView : LoadingView {

    /** Загрузка первой страницы: размер страницы, показывать ли загрузку, без блокировки, обновить с сервера */
    fun setOnLoad(listener: (pageSize: Int, showLoading: Boolean, ignoreBlocking: Boolean, isForceRefresh: Boolean) -> Unit)

    /** Загрузка следующей страницы: размер страницы и id последней показанной операции */
    fun setOnLoadMore(listener: (pageSize: Int, lastId: String?) -> Unit)

    /**
     * True while the adapter holds no operations.
     */
    fun isEmpty(): Boolean

    /**
     * Reloads the first page without forcing a server refresh.
     */
    fun refresh(showLoading: Boolean)

    fun showBonuses(info: BonusReportsResponse)

    /**
     * Appends the next page after the operations already shown.
     */
    fun updateBonuses(info: BonusReportsResponse)

    fun showEmpty()
}
