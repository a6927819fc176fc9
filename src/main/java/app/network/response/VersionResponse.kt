/*
 * Parses a version reply whose data holds new_version. Callers can read that string or ask whether
 * it signals an update.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class VersionResponse : BaseResponse<VersionResponse.VersionInfo?>() {
    val version: String?
        get() = data?.newVersion

    /**
     * A missing data or new_version falls back to "no", which reports no update. Any other string,
     * such as "2.1", reports true.
     */
    val isUpdateAvailable: Boolean
        get() = "no" != (data?.newVersion ?: "no")

    class VersionInfo {
        @SerializedName("new_version")
        val newVersion: String? = null
    }
}
