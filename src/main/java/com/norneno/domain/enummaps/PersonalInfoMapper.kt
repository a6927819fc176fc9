/*
 * Turns a raw TextData field description into a PersonalInfoModel by resolving its name to a
 * TextDataModelName constant and deriving each UI property from that constant through separate
 * when-lookups. buildModel is the only public entry point. A name that matches no constant yields
 * null instead of a model. Hint and city text are read from LocationPreferences while the model is
 * built, so those strings stay fixed until buildModel is called again.
 */
package com.norneno.domain.enummaps

import android.os.Build
import android.text.InputType as AndroidInputType
import android.view.View

import by.NorneNo.ZhodinoSushiFresh.R

import app.prefs.LocationPreferences
import app.ui.util.getStringResource

import com.norneno.data.dto.TextData
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.*
import com.norneno.presentation.base.view.inputView.InputType

import java.util.Locale

object PersonalInfoMapper {

    fun buildModel(data: TextData): PersonalInfoModel? {
        // A failed name lookup returns null for the whole field, so none of the lookups below runs
        // for unknown names.
        val name = parseName(data) ?: return null
        return PersonalInfoModel(
            name = name,
            group = data.group,
            isRequired = data.required,
            maxLength = maxLength(name, data.length),
            icon = iconFor(name),
            inputType = inputFlags(name),
            autoFillHint = autofillHint(name),
            hint = buildHint(name),
            city = cityText(name),
            detailType = inputTypeFor(name),
            isOptional = isOptional(name)
        )
    }

    private fun parseName(data: TextData): TextDataModelName? {
        // Upper-casing with Locale.US turns, for example, "sender_email" into SENDER_EMAIL the
        // same way on every device locale, including ones with locale-specific rules for the
        // letter i.
        val upperName = data.name.uppercase(Locale.US)
        return try {
            TextDataModelName.valueOf(upperName)
        } catch (e: Exception) {
            null
        }
    }

    private fun buildHint(name: TextDataModelName): String =
        when (name) {
            TextDataModelName.SELECT_LOCATION -> {
                // With no stored district, the hint is the district label followed by a trailing
                // space.
                val district = LocationPreferences.instance.district?.name ?: ""
                "${R.string.personal_info_district.getStringResource()} $district"
            }

            else -> name.hintResId.getStringResource()
        }

    private fun iconFor(name: TextDataModelName): Int =
        when (name) {
            ADDRESS_NAME, SENDER_NAME, RECIPIENT_NAME -> R.drawable.ic_name
            SENDER_PHONE, RECIPIENT_PHONE -> R.drawable.ic_telephone
            GREETING_CARD -> R.drawable.ic_postcard
            SENDER_EMAIL -> R.drawable.ic_email
            ADDRESS_LINE_1,
            ADDRESS_LINE_2, STREET, HOME, HOUSING,
            ZIP_CODE, ENTRANCE -> R.drawable.ic_mappin
            ENTRANCE_CODE -> R.drawable.ic_code
            FLOOR -> R.drawable.ic_floor
            APARTMENT -> R.drawable.ic_apartment
            DISCOUNT -> R.drawable.ic_credit_card
            PERSONS -> R.drawable.ic_person
            COMMENT -> R.drawable.ic_comment
            SELECT_ADDRESS -> R.drawable.ic_house
            ADDRESS_DISTRICT, SELECT_LOCATION,
            PICKUP -> R.drawable.ic_map

            PRE_ORDER_PREPARE_FOR,
            PRE_ORDER_DELIVER_TO -> R.drawable.ic_calendar

            PAYMENT_TYPE -> R.drawable.ic_wallet

            else -> R.drawable.ic_change
        }

    private fun cityText(name: TextDataModelName): String =
        when (name) {
            // Only SELECT_LOCATION gets city text, built as the city label, a space and the stored
            // city name; without a stored city it is an empty string.
            SELECT_LOCATION -> LocationPreferences.instance.city?.name
                ?.let { "${(
                    R.string.personal_info_city
                ).getStringResource()} $it" }
                ?: ""

            else -> ""
        }

    /**
     * Builds Android input-type bits. Text fields OR flags onto TYPE_CLASS_TEXT, while phone and
     * number fields replace the value outright, so the text class is not mixed in. For example,
     * COMMENT gives TEXT | CAP_SENTENCES | MULTI_LINE and FLOOR gives plain NUMBER.
     */
    private fun inputFlags(name: TextDataModelName): Int {
        var type = AndroidInputType.TYPE_CLASS_TEXT
        when (name) {
            SENDER_EMAIL -> type =
                type or AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            SENDER_NAME, RECIPIENT_NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, STREET -> type =
                type or AndroidInputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            GREETING_CARD, COMMENT -> type =
                type or AndroidInputType.TYPE_TEXT_FLAG_CAP_SENTENCES or AndroidInputType.TYPE_TEXT_FLAG_MULTI_LINE
            SENDER_PHONE, RECIPIENT_PHONE -> type = AndroidInputType.TYPE_CLASS_PHONE
            ENTRANCE,
            FLOOR, APARTMENT, CHANGE, PERSONS, ZIP_CODE -> type = AndroidInputType.TYPE_CLASS_NUMBER
            else -> Unit
        }

        return type
    }

    /**
     * Chooses the widget kind; any name not listed falls back to EDIT.
     */
    private fun inputTypeFor(name: TextDataModelName): InputType =
        when (name) {
            SELECT_ADDRESS,
            SELECT_LOCATION,
            PICKUP,
            PRE_ORDER_PREPARE_FOR,
            PRE_ORDER_DELIVER_TO -> InputType.CLICK

            ADDRESS_TYPE,
            ADDRESS_DISTRICT,
            PAYMENT_TYPE -> InputType.SPINNER

            else -> InputType.EDIT
        }

    private fun autofillHint(name: TextDataModelName): String? {
        // The View autofill hint constants exist only from API 26, so earlier versions always get
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null
        return when (name) {
            SENDER_NAME, RECIPIENT_NAME -> View.AUTOFILL_HINT_NAME
            SENDER_EMAIL -> View.AUTOFILL_HINT_EMAIL_ADDRESS
            SENDER_PHONE, RECIPIENT_PHONE -> View.AUTOFILL_HINT_PHONE
            else -> null
        }
    }

    /**
     * Fixed caps override the length sent in TextData for these address parts. For example, HOME
     * is capped at 7 whatever data.length is, while SENDER_NAME uses data.length unchanged.
     */
    private fun maxLength(name: TextDataModelName, length: Int): Int =
        when (name) {
            ADDRESS_NAME, STREET -> 50
            ZIP_CODE, ENTRANCE_CODE -> 10
            HOME -> 7
            HOUSING, ENTRANCE -> 2
            FLOOR -> 3
            APARTMENT -> 4
            else -> length
        }

    /**
     * Only the listed address fields are non-optional; every other name is optional. This value is
     * computed apart from data.required.
     */
    private fun isOptional(name: TextDataModelName): Boolean =
        when (name) {
            ADDRESS_NAME,
            ZIP_CODE,
            STREET,
            HOME,
            HOUSING,
            ENTRANCE,
            ENTRANCE_CODE,
            FLOOR,
            APARTMENT -> false

            else -> true
        }
}
