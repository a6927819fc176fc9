package com.norneno.domain.request.source

import android.content.Context
import app.network.response.BaseResponse
import com.google.gson.Gson
import java.io.File

/**
 * Ответы хранятся файлами JSON в кэше приложения, общие для всех загрузчиков; в своём формате полей классов,
 * а не в формате сервера (адаптеры ApiProvider.buildGson() читают только его)
 */
class DataSourceImpl(context: Context) : DataSource {
    private val dir = File(context.cacheDir, "responses")
    private val gson = Gson()

    private fun file(key: String) = File(dir, key.replace(Regex("[^\\w.-]"), "_"))

    @Synchronized
    override fun clear() {
        dir.deleteRecursively()
    }

    @Synchronized
    override fun remove(key: String, exact: Boolean) {
        val name = file(key).name
        dir.listFiles().orEmpty()
            .filter { it.name == name || !exact && it.name.startsWith(name) }
            .forEach { it.delete() }
    }

    @Synchronized
    override fun save(response: BaseResponse<*>, key: String) {
        dir.mkdirs()
        file(key).writeText(gson.toJson(response))
    }

    @Synchronized
    override fun <T> load(type: Class<T>, key: String): T? {
        val file = file(key)
        return if (file.exists()) gson.fromJson(file.readText(), type) else null
    }
}
