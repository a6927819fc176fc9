/*
 * Parses a reply whose data holds a status string. isValid is true only when that status is
 * exactly valid.
 */
package app.network.response

import com.google.gson.annotations.SerializedName

class ValidStatusResponse : BaseResponse<ValidStatusResponse.ValidStatusData?>() {
    val isValid: Boolean
        get() = "valid" == if (data != null) data!!.status else null

    class ValidStatusData {
        @SerializedName("status")
        var status: String? = null
            /**
             * Outside code can change status only through setStatus, apart from Gson filling it.
             */
            private set

        /**
         * Stores valid for true and an empty string for false, so after setStatus(false) isValid
         * reports false.
         */
        fun setStatus(isValid: Boolean) {
            status = if (isValid) "valid" else ""
        }
    }
}
