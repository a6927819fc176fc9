/*
 * Checks order form fields and moves their text between the form and the user model. Each
 * FormField is paired with a FieldState holding its text. findFirstError runs validateField over
 * the map entries in iteration order and returns the first message found, so the map's order sets
 * which error the user sees. prefillSenderFields fills the states from a user, and applyFormValues
 * writes them back, with messages resolved from string resources.
 */
package com.norneno.domain.enummaps

import android.util.Patterns
import app.prefs.UserPrefs
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.User
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.titlelist.FormField
import java.util.regex.Pattern

/**
 * Validates order form fields and copies their values to and from the user model.
 */
class OrderFormValidator {
    /** Returns the first user-facing error to display, or null when there is nothing to report. */
    fun findFirstError(
        fields: Map<FormField, FieldState>,
        phoneVerificationRegexp: String?
    ): String? = fields.entries
        .firstNotNullOfOrNull { (field, state) -> validateField(field, state, phoneVerificationRegexp) }

    /** Fills the fields from the user, falling back to the stored client for empty sender name and phone. */
    fun prefillSenderFields(fields: Map<FormField, FieldState>, client: User) {
        // Each field reads the client's value by its modelName. Only sender name and phone fall
        // back to the stored current client, on null or empty. If that is also missing, null is
        // passed to applyText.
        fields.forEach { (field, state) ->
            var value = client.getData(field.modelName)
            if (field.modelName == TextDataModelName.SENDER_NAME && value.isNullOrEmpty()) {
                value = UserPrefs.instance.currentClient?.name
            }
            if (field.modelName == TextDataModelName.SENDER_PHONE) {
                if (value.isNullOrEmpty()) value = UserPrefs.instance.currentClient?.phone
            }
            state.applyText(value)
        }
    }

    /** Copies the field values into the user model, creating one when [client] is null. */
    fun applyFormValues(client: User?, fields: Map<FormField, FieldState>): User {
        // A given client is changed in place and returned; otherwise a new User is filled.
        val result = client ?: User()
        fields.forEach { (field, state) ->
            result.setData(field.modelName, state.textValue)
        }
        return result
    }

    /**
     * A null value is always invalid. Only the three phone fields are checked against the regex,
     * which must match the whole value. A null or empty regex accepts any phone.
     */
    fun isInvalidValue(name: TextDataModelName, value: String?, regex: String?): Boolean {
        return value == null || ((name == TextDataModelName.SENDER_PHONE ||
            name == TextDataModelName.RECIPIENT_PHONE ||
            name == TextDataModelName.CLIENT_PHONE) && regex != null && regex.isNotEmpty() && !Pattern.compile(
            regex
        ).matcher(value).matches())
    }

    private fun validateField(
        field: FormField,
        state: FieldState,
        phoneVerificationRegexp: String?
    ): String? {
        // An optional recipient phone becomes required once typed, so its format is still checked.
        val isRequired = field.requiredModel() ||
            (field.modelName == TextDataModelName.RECIPIENT_PHONE && state.textValue.isNotEmpty())
        if (!isRequired) return null

        val value = state.textValue

        // Whitespace-only text counts as empty. A required field is assumed to have a modelName,
        // since the double bang throws on null.
        if (value.trim().isEmpty()) {
            return emptyFieldError(field.modelName!!)
        }

        // Only SENDER_EMAIL is checked, using Android's EMAIL_ADDRESS pattern.
        if (isInvalidEmail(field, value)) {
            return R.string.error_incorrect_email.getStringResource()
        }

        // A phone that fails the regex gets the same message as an empty field.
        if (isInvalidValue(field.modelName!!, value, phoneVerificationRegexp)) {
            return emptyFieldError(field.modelName!!)
        }
        return null
    }

    private fun isInvalidEmail(field: FormField, value: String) =
        field.modelName == TextDataModelName.SENDER_EMAIL && !Patterns.EMAIL_ADDRESS.matcher(value).matches()

    /**
     * Model names not listed fall back to their hint resource as the message. Both pre-order
     * fields share one message.
     */
    private fun emptyFieldError(name: TextDataModelName): String = when (name) {
        TextDataModelName.SENDER_NAME -> R.string.error_empty_sender_name
        TextDataModelName.SENDER_PHONE -> R.string.error_empty_sender_phone
        TextDataModelName.SENDER_EMAIL -> R.string.error_empty_sender_email
        TextDataModelName.RECIPIENT_NAME -> R.string.error_empty_recipient_name
        TextDataModelName.RECIPIENT_PHONE -> R.string.error_empty_recipient_phone
        TextDataModelName.ZIP_CODE -> R.string.error_empty_zip_code
        TextDataModelName.STREET -> R.string.error_empty_street
        TextDataModelName.HOME -> R.string.error_empty_home
        TextDataModelName.HOUSING -> R.string.error_empty_housing
        TextDataModelName.ENTRANCE -> R.string.error_empty_entrance
        TextDataModelName.ENTRANCE_CODE -> R.string.error_empty_entrance_code
        TextDataModelName.FLOOR -> R.string.error_empty_floor
        TextDataModelName.APARTMENT -> R.string.error_empty_apartment
        TextDataModelName.PERSONS -> R.string.error_empty_persons
        TextDataModelName.DISCOUNT -> R.string.error_empty_discount
        TextDataModelName.COMMENT -> R.string.error_empty_comment
        TextDataModelName.GREETING_CARD -> R.string.error_empty_greeting_card
        TextDataModelName.PRE_ORDER_DELIVER_TO,
        TextDataModelName.PRE_ORDER_PREPARE_FOR -> R.string.error_empty_delivery_to

        TextDataModelName.PAYMENT_TYPE -> R.string.error_empty_payment_type
        TextDataModelName.CHANGE -> R.string.error_empty_change
        TextDataModelName.CLIENT_NAME -> R.string.auth_error_empty_name
        TextDataModelName.CLIENT_BIRTHDAY -> R.string.auth_error_birthday
        TextDataModelName.CLIENT_PHONE -> R.string.auth_error_phone
        TextDataModelName.CLIENT_GENDER -> R.string.auth_error_empty_gender
        else -> name.hintResId
    }.getStringResource()
}
