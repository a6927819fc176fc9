/*
 * Runs a Request on the io scheduler, combining a cached response from DataSource with the network
 * result, and delivers values or errors to a RequestCallback on the main thread. fetch calls
 * onStart synchronously. The observable may then emit the cached value first, followed by the
 * network value or a mapped error. Subscriptions are collected so cancelRequests can dispose every
 * in-flight fetch. saveToCache writes back only fresh, successful network responses, under the
 * request's cache key.
 */
package com.norneno.domain.request

import android.annotation.SuppressLint
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.source.DataSource
import com.norneno.domain.request.callback.RequestCallback
import com.norneno.domain.request2.Request
import app.network.response.BaseResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Выполняет запрос к серверу и возвращает данные
 */
class DataLoader(private val repository: DataSource) {
    private val disposables = CompositeDisposable()

    fun cancelRequests() {
        // clear disposes every tracked subscription so their callbacks are no longer delivered,
        // and the loader stays usable for new fetches.
        disposables.clear()
    }

    fun clearStorage() {
        repository.clear()
    }

    fun removeCached(key: String) {
        // Fire-and-forget removal on the io scheduler; nothing reports completion or failure.
        Completable.fromCallable(Callable { repository.remove(key, false) })
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun <T : BaseResponse<*>> saveToCache(response: T, request: Request<T>) {
        // Responses that were already served from cache or that carry a server error are not
        // written, and requests without a cache key skip saving.
        if (!response.isFromCache && !response.hasError()) {

            val cacheKey = request.cacheKey

            if (cacheKey != null)
                repository.save(response, cacheKey)
        }
    }

    @SuppressLint("CheckResult")
    fun <T : BaseResponse<*>> fetch(request: Request<T>, callback: RequestCallback<in T>?, useCache: Boolean = true) {
        callback?.onStart()

        val source: Observable<T> = Observable.create(ObservableOnSubscribe<T> { emitter ->

            // Получаем ключ для кэширования
            val cacheKey = request.cacheKey

            // Если требуется, очищаем ранее сохранённые данные
            if (callback != null && callback.clearBeforeFetch() && cacheKey != null && cacheKey.isNotEmpty()) {
                // Done only when the callback asks for it and the key is non-empty. This call
                // passes true, whereas removeCached passes false.
                repository.remove(cacheKey, true)
            }

            // Загружаем данные из кэша
            var cachedResult: T? = null
            if (cacheKey != null && useCache) {
                // Any failure while reading the cache is treated as a cache miss.
                cachedResult = try {
                    repository.load(request.resultType(), cacheKey)
                } catch (e: Exception) {
                    null
                }
            }

            // При запросе возвращаем кэш первым - callback
            val fromCache = callback != null && callback.emitCachedFirst()
            // The cached timestamp is handed to the request. When useCache is false, the cache
            // time is set to 0 instead.
            if (cachedResult != null) { // Если кэш не пустой
                if (fromCache) { // Если требуется отдавать кэш первым
                    emitter.onNext(cachedResult)
                }
                // Обновляем время кэширования
                request.setCacheTime(cachedResult.timestampMillis)
            }
            if (!useCache) {
                request.setCacheTime(0)
            }

            val networkResult: T
            try {
                // Any exception, including a null result reaching !!, ends the stream with
                // NoInternetException, possibly after a cached value has already been emitted.
                networkResult = request.execute()!!
            } catch (e: Exception) {
                emitter.onError(NoInternetException())
                return@ObservableOnSubscribe
            }

            // Сохраняем результат в кэш
            saveToCache(networkResult, request)

            // Trace: with emitCachedFirst true, a cache hit and a fresh successful response,
            // onSuccess runs twice, first with the cached value and then with the network value.
            // If the response is marked as coming from cache, the cached value is emitted here
            // only if it was not already sent.
            if (networkResult.isFromCache) {
                // Ответ взят из кэша: отдаем кэш, если он ещё не был отдан
                if (cachedResult != null && !fromCache) {
                    emitter.onNext(cachedResult)
                }
            } else { // Если ответила сеть
                if (networkResult.hasError()) { // Если при загрузке с сети вернулась ошибка

                    // Server errors become typed exceptions through ErrorMapper and reach the
                    // callback's onError.
                    val exception = ErrorMapper.mapException(networkResult)
                    emitter.onError(exception)
                } else { // Если данные загружены с сети
                    emitter.onNext(networkResult)
                }
            }
        })

        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { disposables.add(it) })
                .subscribe(ResultCallback(callback), ErrorCallback(callback))
    }

    /**
     * Когда получим результат вызываем onSuccess
     */
    class ResultCallback<T>(private val callback: RequestCallback<in T>?) : Consumer<T> {
        @Throws(Exception::class)
        override fun accept(result: T) {
            callback?.onSuccess(result)
        }
    }

    /**
     * Когда произошла ошибка вызываем onError
     */
    class ErrorCallback<T>(private val callback: RequestCallback<in T>?) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            callback?.onError(error)
        }
    }
}
