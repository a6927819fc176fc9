package com.norneno.domain.request.callback

import com.norneno.presentation.base.view.LoadingView

/**
 * Обработчики результата запроса: начало, успех, ошибка, вид загрузки
 */
open class Request<T> : RequestCallback<T> {
    /** Обновление: сохранённый ответ удаляется перед загрузкой */
    var isRefresh = false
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

    override fun clearBeforeFetch() = isRefresh

    override fun emitCachedFirst() = cacheFirst

    override fun onSuccess(result: T) = notifyData(result)

    override fun onError(error: Throwable) = notifyError(error)

    open fun notifyData(result: T) {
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

    fun handleSuccess(handler: (T) -> Unit) = onSuccess(handler)

    fun handleError(handler: (Throwable) -> Unit) = onError(handler)

    fun setOnSuccess(handler: (T) -> Unit) = onSuccess(handler)

    fun onResult(handler: (T) -> Unit) = onSuccess(handler)

    fun setOnResult(handler: (T) -> Unit) = onSuccess(handler)

    fun setOnError(handler: (Throwable) -> Unit) = onError(handler)

    fun setSuccessHandler(handler: (T) -> Unit) = onSuccess(handler)

    fun setErrorHandler(handler: (Throwable) -> Unit) = onError(handler)

    fun setCacheable(cacheable: Boolean): Request<T> = apply { cacheFirst = cacheable }

    fun setUseCache(useCache: Boolean) = setCacheable(useCache)

    fun setForceRefresh(force: Boolean): Request<T> = apply { isRefresh = force }

    fun setRefreshing(refreshing: Boolean) = setForceRefresh(refreshing)

    fun setShowProgress(show: Boolean): Request<T> = apply { showProgress = show }

    fun setProgressView(view: LoadingView?): Request<T> = apply { loadingView = view }

    fun setLoadingView(view: LoadingView?) = setProgressView(view)

    fun setView(view: LoadingView?) = setProgressView(view)

    /** Привязывает вид загрузки экрана */
    fun attach(view: LoadingView?) = setProgressView(view)

    fun attachView(view: LoadingView?) = setProgressView(view)

    fun bindLoadingView(view: LoadingView?) = setProgressView(view)

    fun view(view: LoadingView?) = setProgressView(view)

    fun call(view: LoadingView?) = setProgressView(view)

    fun setOwner(owner: LoadingView?) = setProgressView(owner)

    fun setShowLoading(show: Boolean) = setShowProgress(show)

    /** Запрос блокирует экран, пока идёт: показывает вид загрузки */
    fun setBlocking(blocking: Boolean) = setShowProgress(blocking)

    /** Метка запроса (например, выбранный фильтр списка) */
    var requestTag: String? = null

    fun setTag(tag: String?) = apply { requestTag = tag }

    fun notifySuccess(result: T) = notifyData(result)

    fun onLoading() = onStart()

    @JvmName("setOnStartHandler")
    fun setOnStart(handler: () -> Unit) = onStart(handler)

    fun onErrorEvent(handler: (Throwable) -> Unit) = onError(handler)

    fun onJobEvent(handler: (T) -> Unit) = onSuccess(handler)
}
