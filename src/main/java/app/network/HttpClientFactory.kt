package app.network

import okhttp3.OkHttpClient

/**
 * Один базовый клиент на приложение: запросы делят его пул соединений
 */
object HttpClientFactory {
    private val client by lazy { OkHttpClient() }

    fun getBaseClient(): OkHttpClient = client
}
