/*
 * Parses a payment-check reply whose data holds an id, a completion flag, message settings and a
 * 3DS object. The getters forward these values from the nested data.
 */
package app.network.response

import com.norneno.data.dto.message.MessageSettings
import com.norneno.data.dto.payment.D3S
import com.google.gson.annotations.SerializedName

class PaymentCheckResponse : BaseResponse<PaymentCheckResponse.PaymentCheckData?>() {
    val threeDs: D3S?
        get() = if (data != null) data!!.threeDs else null

    val paymentMessageSettings: MessageSettings?
        get() = if (data != null) data!!.messageSettings else null

    /**
     * Unlike the other getters, this one requires data to be non-null; when data is null, the !!
     * throws NullPointerException.
     */
    val id: Int
        get() = data!!.id

    /**
     * False when data is null, otherwise the parsed completed flag.
     */
    val isCompleted: Boolean
        get() = data != null && data!!.isCompleted

    class PaymentCheckData {
        @SerializedName("id")
        val id: Int = 0

        @SerializedName("message_settings")
        val messageSettings: MessageSettings? = null

        /**
         * Mapped from the completed key and kept private, so readers go through isCompleted.
         */
        @SerializedName("completed")
        private val completed = false

        val isCompleted: Boolean
            get() = completed

        /**
         * The JSON key is literally "3DS", which is why the name is mapped explicitly.
         */
        @SerializedName("3DS")
        val threeDs: D3S? = null
    }
}
