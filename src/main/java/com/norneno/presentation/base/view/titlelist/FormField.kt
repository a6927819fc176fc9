/*
 * Describes one row of a form list: label, icon, initial message, input kind, input type flags and
 * length, plus display switches. Most switches default through SettingsItemDefaults, so an
 * implementation that overrides one can still call the default explicitly.
 */
package com.norneno.presentation.base.view.titlelist

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputType

/**
 * Поле списка с заголовком (TitleListView): значок, подпись, значение и вид ввода
 */
interface FormField {
    val modelName: TextDataModelName?
    val icon: Int
    val title: String?
    val message: String? get() = null
    /**
     * null is also allowed; TitleListItemView then uses TEXT.
     */
    val inputViewType: InputType? get() = InputType.TEXT
    /**
     * 0 leaves the input type of the field unchanged.
     */
    val inputTypeText: Int get() = 0
    val maxCount: Int get() = 0
    val autoFillTypeText: String get() = SettingsItemDefaults.autoFillTypeText(this)

    fun forcePhoneMask() = SettingsItemDefaults.forcePhoneMask(this)
    fun isCheckboxSelect() = SettingsItemDefaults.isCheckboxSelect(this)
    fun isEnableMaxCountMask() = SettingsItemDefaults.isEnableMaxCountMask(this)
    /**
     * Unlike the other switches, this default does not go through SettingsItemDefaults.
     */
    fun requiredModel() = false
    fun selectSpinnerFirstItem() = SettingsItemDefaults.selectSpinnerFirstItem(this)
    fun switchClick() = SettingsItemDefaults.switchClick(this)
    fun textColor(): Int? = SettingsItemDefaults.textColor(this)
    fun textValueBold() = SettingsItemDefaults.textValueBold(this)
    fun transparentBackground() = SettingsItemDefaults.transparentBackground(this)

    /** Значения по умолчанию, которые реализации могут вызвать явно */
    object SettingsItemDefaults {
        fun autoFillTypeText(field: FormField) = ""
        fun forcePhoneMask(field: FormField) = false
        fun isCheckboxSelect(field: FormField) = false
        // Length limiting is on only for a positive maxCount, so the default 0 means no limit.
        fun isEnableMaxCountMask(field: FormField) = field.maxCount > 0
        fun selectSpinnerFirstItem(field: FormField) = false
        fun switchClick(field: FormField) = false
        fun textColor(field: FormField): Int? = null
        fun textValueBold(field: FormField) = false
        fun transparentBackground(field: FormField) = false
    }
}
