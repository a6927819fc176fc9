/*
 * Implements RequestCallback. Builder setters each return this, so a chain can set the handlers
 * and flags. The loader calls onStart, then onSuccess or onError, and these pass through the open
 * notifyData and notifyError so subclasses can add work. The loading view is shown at start only
 * if showProgress is set.
 */
package com.norneno.domain.request.callback

import com.norneno.presentation.base.view.LoadingView

/**
 * Обработчики результата запроса: начало, успех, ошибка, вид загрузки
 */
open class Request<T> : RequestCallback<T> {
    /** Обновление: сохранённый ответ удаляется перед загрузкой */
    var isRefresh = false
    /**
     * The onStart(handler) builder sets this same property, and the overridden onStart() calls it
     * after the loading view appears.
     */
    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null

    private var cacheFirst = false
    private var showProgress = true
    private var loadingView: LoadingView? = null
    private var successHandler: ((T) -> Unit)? = null
    private var errorHandler: ((Throwable) -> Unit)? = null

    override fun onStart() {
        if (showProgress) loadingView?.showLoading()
        onStart?.invoke()
    }

    /**
     * Backed by isRefresh, which setForceRefresh sets.
     */
    override fun clearBeforeFetch() = isRefresh

    override fun emitCachedFirst() = cacheFirst

    override fun onSuccess(result: T) = notifyData(result)

    override fun onError(error: Throwable) = notifyError(error)

    open fun notifyData(result: T) {
        // finish runs before the handler, so the loading view stops and onFinish fires even if the
        // success handler throws.
        finish()
        successHandler?.invoke(result)
    }

    open fun notifyError(error: Throwable) {
        finish()
        errorHandler?.invoke(error)
    }

    private fun finish() {
        loadingView?.finishLoading()
        onFinish?.invoke()
    }

    fun onSuccess(handler: (T) -> Unit): Request<T> = apply { successHandler = handler }

    fun onError(handler: (Throwable) -> Unit): Request<T> = apply { errorHandler = handler }

    fun onStart(handler: () -> Unit): Request<T> = apply { onStart = handler }

    fun setCacheable(cacheable: Boolean): Request<T> = apply { cacheFirst = cacheable }

    fun setForceRefresh(force: Boolean): Request<T> = apply { isRefresh = force }

    fun setShowProgress(show: Boolean): Request<T> = apply { showProgress = show }

    fun setProgressView(view: LoadingView?): Request<T> = apply { loadingView = view }

    /** Метка запроса (например, выбранный фильтр списка) */
    var requestTag: String? = null

    /**
     * Like the other builders it returns this, here as the Request<T> it is.
     */
    fun setTag(tag: String?) = apply { requestTag = tag }
}
