package com.norneno.data.dto

import androidx.annotation.StringRes
import by.NorneNo.ZhodinoSushiFresh.R
import com.google.gson.annotations.SerializedName

/** Sections of the order form and of the order details. */
enum class PersonalFields(@StringRes private val descriptionRes: Int) {
    @SerializedName("common_information") COMMON_INFORMATION(R.string.personal_fields_common_information),
    @SerializedName("sender") SENDER(R.string.personal_fields_sender),
    @SerializedName("recipient") RECIPIENT(R.string.personal_fields_recipient),
    @SerializedName("address") ADDRESS(R.string.personal_fields_address),
    @SerializedName("additional") ADDITIONAL(R.string.personal_fields_additional),
    @SerializedName("prepayment") PREPAYMENT(R.string.personal_fields_prepayment),
    @SerializedName("basket") BASKET(R.string.personal_fields_basket),
    @SerializedName("history_operation") HISTORY_OPERATION(R.string.personal_fields_history_operation);

    /** [visibility]: the section is the only contact one (no recipient), so the sender reads as "contacts". */
    @StringRes
    fun getDescription(visibility: Boolean = false) =
        if (this == SENDER && visibility) R.string.personal_fields_contacts else descriptionRes
}
