package com.norneno.domain.request.source

import app.network.response.BaseResponse

/**
 * Хранилище ответов сервера по ключу запроса
 */
interface DataSource {
    fun clear()

    /** Удаляет ответ по ключу; exact = false удаляет и все ключи, которые с него начинаются */
    fun remove(key: String, exact: Boolean)

    fun save(response: BaseResponse<*>, key: String)

    fun <T> load(type: Class<T>, key: String): T?
}
