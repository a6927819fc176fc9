package com.norneno.domain.request

import android.annotation.SuppressLint
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.cache.DataSource
import com.norneno.domain.request.callback.RequestCallback
import com.norneno.domain.request2.Request
import app.network.response.BaseResponse
import e.a.e_2
import e.a.n.c_2
import java.util.concurrent.Callable

/**
 * Выполняет запрос к серверу и возвращает данные
 */
class DataLoader(private val repository: DataSource) {
    private val disposables = e.a.m.a()

    fun cancelRequests() {
        disposables.a()
    }

    fun clearStorage() {
        repository.clear()
    }

    fun removeCached(key: String) {
        e.a.i_2.a(Callable { repository.remove(key, false) })
                .a(e.a.q.a.a())
                .a()
    }

    private fun <T : BaseResponse<*>> saveToCache(response: T, request: Request<T>) {
        if (!response.isFromCache && !response.hasError()) {

            val cacheKey = request.cacheKey

            if (cacheKey != null)
                repository.save(response, cacheKey)
        }
    }

    @SuppressLint("CheckResult")
    fun <T : BaseResponse<*>> fetch(request: Request<T>, callback: RequestCallback<in T>?, useCache: Boolean = true) {
        callback?.onStart()

        val source: e.a.c_2<T> = e.a.c_2.a(e_2<T> { emitter ->

            // Получаем ключ для кэширования
            val cacheKey = request.cacheKey

            // Если требуется, очищаем ранее сохранённые данные
            if (callback != null && callback.clearBeforeFetch() && cacheKey != null && cacheKey.isNotEmpty()) {
                repository.remove(cacheKey, true)
            }

            // Загружаем данные из кэша
            var cachedResult: T? = null
            if (cacheKey != null && useCache) {
                cachedResult = try {
                    repository.load(request.resultType, cacheKey)
                } catch (e: Exception) {
                    null
                }
            }

            // При запросе возвращаем кэш первым - callback
            val fromCache = callback != null && callback.emitCachedFirst()
            if (cachedResult != null) { // Если кэш не пустой
                if (fromCache) { // Если требуется отдавать кэш первым
                    emitter.a(cachedResult)
                }
                // Обновляем время кэширования
                request.setCacheTime(cachedResult!!.timestampMillis)
            }
            if (!useCache) {
                request.setCacheTime(0)
            }

            val networkResult: T
            try {
                networkResult = request.execute()
            } catch (e: Exception) {
                emitter.a(NoInternetException())
                return@e_2
            }

            // Сохраняем результат в кэш
            saveToCache(networkResult, request)

            if (networkResult.isFromCache) {
                // Ответ взят из кэша: отдаем кэш, если он ещё не был отдан
                if (cachedResult != null && !fromCache) {
                    emitter.a(cachedResult)
                }
            } else { // Если ответила сеть
                if (networkResult.hasError()) { // Если при загрузке с сети вернулась ошибка

                    val exception = ErrorMapper.mapException(networkResult)
                    emitter.a(exception)
                } else { // Если данные загружены с сети
                    emitter.a(networkResult)
                }
            }
        })

        source.b(e.a.q.a.a())
                .a(e.a.l.b.a.a())
                .a(c_2<e.a.m.b_2> { disposables.c(it) })
                .a(ResultCallback(callback), ErrorCallback(callback))
    }

    /**
     * Когда получим результат вызываем onSuccess
     */
    class ResultCallback<T>(private val callback: RequestCallback<in T>?) : c_2<T> {
        @Throws(Exception::class)
        override fun accept(result: T) {
            callback?.onSuccess(result)
        }
    }

    /**
     * Когда произошла ошибка вызываем onError
     */
    class ErrorCallback<T>(private val callback: RequestCallback<in T>?) : c_2<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            callback?.onError(error)
        }
    }
}
