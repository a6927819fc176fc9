/*
 * Provides a base for named preference stores on Android SharedPreferences, with typed get and put
 * helpers, a string-map encoding and Gson-based JSON for objects. Subclasses supply prefName,
 * which selects the file, and build their own keys on the protected helpers. An older
 * BinaryPreferences store with the same name is read only by migrateToSharedPreferences, which
 * copies its entries over and then empties it. Ordinary writes use apply and are asynchronous,
 * while the migration uses commit.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.CallSuper
import app.network.ApiProvider
import com.ironz.binaryprefs.BinaryPreferencesBuilder
import com.ironz.binaryprefs.Preferences
import com.norneno.domain.Globals
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.utility.synchronizedLazy
import com.google.gson.JsonSyntaxException

abstract class AppPreferences {
    abstract val prefName: String

    private val gsonLazy = lazy { ApiProvider.buildGson() }
    private val gson get() = gsonLazy.value
    /**
     * Lazy so that the abstract prefName is read on first access, after the subclass is fully
     * constructed, not during base construction.
     */
    protected val sharedPreferences: SharedPreferences by synchronizedLazy {
        with(Globals.application) {
            getSharedPreferences(packageName + prefName, Context.MODE_PRIVATE)
        }
    }
    /**
     * Uses the same name as the SharedPreferences store and is allowed to be built off the main
     * thread.
     */
    private var sharedPreferencesBinary: Preferences by synchronizedLazy {
        with(Globals.application) {
            val name = packageName + prefName
            val builder = BinaryPreferencesBuilder(this)
            builder.name(name)
            builder.allowBuildOnBackgroundThread()
            builder.build()
        }
    }

    protected fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(key, defValue)
    }

    protected fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun migrateToSharedPreferences() {
        try {
            val map = sharedPreferencesBinary.all
            if (map.isNotEmpty()) {
                val editor = sharedPreferences.edit()
                for (key in map.keys) {
                    val value = map[key]
                    // Values of any other type are not copied, and they are gone once the binary
                    // store is cleared below.
                    when (value) {
                        is String -> editor.putString(key, value)
                        is Int -> editor.putInt(key, value)
                        is Long -> editor.putLong(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                        is Set<*> -> editor.putStringSet(key, value as Set<String>?)
                    }
                }
                // The binary store is cleared only after a synchronous commit succeeds, so a
                // failed write leaves the old entries for another run.
                if (editor.commit()) {
                    with(sharedPreferencesBinary.edit()) {
                        clear()
                        commit()
                    }
                }
            }
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }

    /**
     * Null is written as false here, and as 0 in putInt and putLong, so it reads back as that
     * value rather than the caller's default.
     */
    protected fun putBoolean(key: String, value: Boolean?) {
        sharedPreferences.edit().putBoolean(key, value ?: false).apply()
    }

    protected fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    protected fun putInt(key: String, value: Int?) {
        sharedPreferences.edit().putInt(key, value ?: 0).apply()
    }

    protected fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    protected fun putLong(key: String, value: Long?) {
        sharedPreferences.edit().putLong(key, value ?: 0L).apply()
    }

    protected fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    /**
     * Each entry is flattened to "key_value" in a string set, and entries with a null value are
     * dropped; for example {"a" to "b_c", "d" to null} is stored as {"a_b_c"}.
     */
    protected fun putStringMap(key: String, value: Map<String, String?>) {
        val set = mutableSetOf<String>()
        for ((k, v) in value) {
            v?.let { set.add("${k}_${v}") }
        }
        sharedPreferences.edit().putStringSet(key, set).apply()
    }

    /**
     * Each item is split at its first underscore only, so "a_b_c" reads back as "a" to "b_c"; an
     * item with no underscore maps to null, and a missing key gives an empty map.
     */
    protected fun getStringMap(key: String): Map<String, String?> {
        val result = mutableMapOf<String, String?>()
        for (item in sharedPreferences.getStringSet(key, emptySet()).orEmpty())
            with(item.split("_", limit = 2)) {
                getOrNull(0)?.let { result.put(it, getOrNull(1)) }
            }
        return result
    }

    /**
     * Returns null when the key is absent or the JSON is malformed; only syntax errors are caught
     * here.
     */
    protected fun <T> getObject(key: String, classOfT: Class<T>): T? {
        val json = sharedPreferences.getString(key, null)
        return try {
            if (json == null) null else gson.fromJson<T>(json, classOfT)
        } catch (e: JsonSyntaxException) {
            CrashReporter.log("getJsonObject error ${e.message})")
            null
        }
    }

    /**
     * Only Boolean, Int and Long are written; a value of any other type is ignored without error.
     */
    protected fun putValue(key: String, value: Any) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
        }
    }

    /**
     * This member and the extension below would compile to the same JVM signature, so this one
     * gets another JVM name.
     */
    @JvmName("valueToJson")
    protected fun toJson(value: Any?): String? = value.toJson()

    protected fun Any?.toJson(): String? {
        return try {
            gson.toJson(this)
        } catch (e: Exception) {
            CrashReporter.log("createJsonString error ${e.message})")
            null
        }
    }

    /**
     * Overrides must call this; it wipes every key of this SharedPreferences file asynchronously
     * and leaves the binary store untouched.
     */
    @CallSuper
    open fun clear() {
        with(sharedPreferences.edit()) {
            clear()
            apply()
        }
    }
}
