package app.network.response

import com.google.gson.annotations.SerializedName

/**
 * Parses a reply whose data holds difference_in_time as a Long; no shortcut getter is defined, so
 * callers read data.
 */
class TimeDifferenceResponse : BaseResponse<TimeDifferenceResponse.TimeDifferenceData?>() {
    class TimeDifferenceData {
        @SerializedName("difference_in_time")
        val differenceInTime: Long = 0
    }
}
