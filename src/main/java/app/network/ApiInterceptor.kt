package app.network

import app.prefs.LocationPreferences
import app.prefs.UserPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Добавляет к каждому запросу сеть заведений, филиал и сессию клиента.
 * Для запросов по умолчанию (forceDefault) берётся сеть из ресурсов и нет филиала.
 */
class ApiInterceptor(private val forceDefault: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()
            .addQueryParameter("chain_id", LocationPreferences.getChainId(forceDefault).toString())
        // Default requests carry only chain_id and never a branch_id.
        if (!forceDefault) {
            url.addQueryParameter("branch_id", LocationPreferences.branchId.toString())
        }
        val builder = request.newBuilder().url(url.build())
        // The Session header is added only once a session id is stored.
        UserPrefs.sessionId?.let { builder.header("Session", it) }
        return chain.proceed(builder.build())
    }
}
