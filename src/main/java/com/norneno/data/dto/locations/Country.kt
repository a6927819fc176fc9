package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

class Country {
    /** Subdomain of the country's API host; also the country's id. */
    @SerializedName("zone") val zone: String? = null
    @SerializedName("name") val name: String = ""
    @SerializedName("currency") val currency: Currency? = null
    @SerializedName("bonus_currency") val bonusCurrency: BonusCurrency? = null
    @SerializedName("format") val format: Format? = null
    @SerializedName("phone_rule") val phoneRule: PhoneRule? = null
    @SerializedName("city_list") val cityList: List<City>? = null

    class Currency {
        /** ISO 4217 code. */
        @SerializedName("code") val code: String? = null
        /** Decimal places prices are rounded to. */
        @SerializedName("round") val round: Int = 0
        @SerializedName("currency_text") val currencyText: CurrencyText? = null
    }

    class CurrencyText {
        @SerializedName("short") val short: String? = null
        @SerializedName("symbol") val symbol: String? = null
    }

    class BonusCurrency {
        @SerializedName("text") val text: String? = null
        @SerializedName("symbol") val symbol: String? = null
        @SerializedName("round") val round: Int = 0
    }

    class Format {
        /** Price pattern: "p" stands for the number, "c" for the currency symbol (CostFormatUtility), e.g. "p c". */
        @SerializedName("cost") val cost: String? = null
        /** Date-time pattern, e.g. "HH:mm dd/MM/yyyy". */
        @SerializedName("date") val date: String? = null
    }

    class PhoneRule {
        @SerializedName("mask") val mask: String? = null
        @SerializedName("regular_expression") val regularExpression: String? = null
    }
}
