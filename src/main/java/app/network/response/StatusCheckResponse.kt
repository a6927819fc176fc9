/*
 * Parses a reply whose data holds a status string and reports whether that status equals success.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class StatusCheckResponse : BaseResponse<StatusCheckResponse.StatusCheckData?>() {
    /**
     * False when data is null, when status is null or when status is any other string.
     */
    val isSuccessful: Boolean
        get() = data != null && data!!.status == "success"

    class StatusCheckData {
        @SerializedName("status")
        val status: String? = null
    }
}
