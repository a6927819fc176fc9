package com.norneno.domain.request.callback

/**
 * Получатель результата запроса (DataLoader вызывает его методы)
 */
interface RequestCallback<in T> {
    fun onStart()

    /** Удалить сохранённый ответ перед загрузкой */
    fun clearBeforeFetch(): Boolean

    /** Сразу отдать сохранённый ответ, не дожидаясь сервера */
    fun emitCachedFirst(): Boolean

    fun onSuccess(result: T)

    fun onError(error: Throwable)
}
