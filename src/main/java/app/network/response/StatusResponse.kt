/*
 * Parses a reply whose data holds a status string and reports whether that status equals success.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class StatusResponse : BaseResponse<StatusResponse.StatusData?>() {
    /**
     * Comparing from the literal side yields false when data or status is null.
     */
    val isSuccess: Boolean
        get() = "success" == if (data != null) data!!.status else null

    class StatusData {
        @SerializedName("status")
        val status: String? = null
    }
}
