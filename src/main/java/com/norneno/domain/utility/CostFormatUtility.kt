/*
 * Formats prices as text from a pattern and currency symbol read from LocationPreferences, shared
 * through one lazily created instance. In each pattern, "p" marks the number and "c" marks the
 * symbol. Whole costs use an integer format and other costs use a format with a fixed number of
 * decimals. After the first successful read, the preferences are not read again until
 * clearInstance drops the instance.
 */
package com.norneno.domain.utility

import app.prefs.LocationPreferences
import app.ui.util.isWholeNumber

class CostFormatUtility private constructor() {
    private var pricePattern: String = ""
    private var currencySymbol: String = ""

    private lateinit var integerStringFormat: String
    private lateinit var doubleStringFormat: String

    init {
        updateFormats(false)
    }

    private fun updateFormats(keepExisting: Boolean) {
        // With keepExisting true, the preferences are read again only while the symbol or the
        // pattern is still empty, so the formats stay fixed once both are known.
        if (currencySymbol != "" && pricePattern != "" && keepExisting) return

        currencySymbol = LocationPreferences.currencyDisplay
        pricePattern = LocationPreferences.costFormat

        val round: Int = LocationPreferences.currencyRound
        // Example: pattern "p c", symbol "$" and round 2 give "%d $" and "%.2f $".
        integerStringFormat = pricePattern.replace("p", "%d")
            .replace("c", currencySymbol)
        doubleStringFormat = pricePattern.replace("p", "%." + round + "f")
            .replace("c", currencySymbol)
    }

    fun formatInteger(cost: Int): String {
        updateFormats(true)
        return java.lang.String.format(integerStringFormat, cost)
    }

    fun formatDouble(cost: Double): String {
        updateFormats(true)
        return java.lang.String.format(doubleStringFormat, cost)
    }

    fun formatCost(cost: Double): String {
        // For example, 150.0 gives "150 $" and 150.5 gives "150.50 $".
        if (cost.isWholeNumber) {
            return formatInteger(cost.toInt())
        } else {
            return formatDouble(cost)
        }
    }

    companion object {
        private var instance: CostFormatUtility? = null

        fun getInstance(): CostFormatUtility {
            if (instance == null) {
                instance = CostFormatUtility()
            }
            return instance!!
        }

        /**
         * The next getInstance builds a new instance, which reads the current preferences.
         */
        fun clearInstance() {
            instance = null
        }
    }
}
