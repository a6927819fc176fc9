/*
 * Parses a reply whose data holds a status string and reports whether that status is exactly
 * success.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class SuccessStatusResponse : BaseResponse<SuccessStatusResponse.SuccessStatusData?>() {
    /**
     * When data is null the right side becomes null, and the comparison yields false.
     */
    val isSuccess: Boolean
        get() = "success" == if (data != null) data!!.status else null

    class SuccessStatusData {
        @SerializedName("status")
        val status: String? = null
    }
}
