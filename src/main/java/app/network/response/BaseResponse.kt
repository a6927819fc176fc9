/*
 * Envelope shared by every response class here. Gson fills the common keys and the typed data
 * payload, and each subclass fixes T and usually adds a getter over data. A non-null error object
 * is what hasError reports as a failed call.
 */
package app.network.response

import com.norneno.data.dto.FieldError
import com.norneno.data.dto.ServerErrorDto
import com.google.gson.annotations.SerializedName

open class BaseResponse<T> {
    @SerializedName("error")
    val error: ServerErrorDto? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("id")
    val objectId: String? = null

    @SerializedName("phone")
    val phone: String? = null

    @SerializedName("stock_count")
    val stockCount: Int = 0

    @SerializedName("need_count")
    val needCount: Int = 0

    @SerializedName("system")
    val system: String? = null

    @SerializedName("timestamp")
    val timestamp: String? = null

    @SerializedName("seconds")
    val seconds: String? = null

    @SerializedName("fields")
    val fields: FieldError? = null

    @SerializedName("data")
    var data: T? = null

    /**
     * Parses the timestamp string as a Long, giving 0 when it is null; for example, "42" gives 42.
     * A non-numeric string makes toLong throw NumberFormatException.
     */
    val timestampMillis: Long
        get() = timestamp?.toLong() ?: 0

    /**
     * True only when system equals "cache" ignoring case, so "CACHE" gives true and a null system
     * gives false.
     */
    val isFromCache: Boolean
        get() = system?.equals("cache", ignoreCase = true) ?: false

    fun hasError(): Boolean = error != null
}
