package com.norneno.presentation.utils

import app.prefs.LocationPreferences

/**
 * Записывает телефон по маске страны: цифры встают на места в квадратных скобках, остальное переносится как есть
 */
object PhoneFormatter {

    /** null, если цифр телефона не хватает на маску или их больше */
    fun format(phone: String): String? {
        val mask = LocationPreferences.getPhoneMask(true)
        if (mask.isNullOrEmpty()) return phone
        val digits = phone.filter { it.isDigit() }
        val result = StringBuilder()
        var index = 0
        var inSlot = false
        for (char in mask) {
            when {
                char == '[' -> inSlot = true
                char == ']' -> inSlot = false
                inSlot -> {
                    if (index >= digits.length) return null
                    result.append(digits[index++])
                }
                else -> {
                    // цифры маски (код страны) совпадают с началом номера
                    if (char.isDigit() && index < digits.length && digits[index] == char) index++
                    result.append(char)
                }
            }
        }
        return if (index == digits.length) result.toString() else null
    }
}
