/*
 * Parses a reply whose data object wraps a single message_settings entry and exposes it directly.
 */
package app.network.response

import com.norneno.data.dto.message.MessageSettings
import com.google.gson.annotations.SerializedName

class MessageSettingsResponse : BaseResponse<MessageSettingsResponse.MessageSettingsData?>() {
    /**
     * Null when data is missing or when its message_settings key is absent.
     */
    val messageSettings: MessageSettings?
        get() = if (data != null) data!!.messageSettings else null

    class MessageSettingsData {
        @SerializedName("message_settings")
        val messageSettings: MessageSettings? = null
    }
}
