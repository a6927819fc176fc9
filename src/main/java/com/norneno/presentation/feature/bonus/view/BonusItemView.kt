/*
 * Bonus history row: bind sets an icon chosen by operation type and the app's field of activity, a
 * type label, the formatted date and a signed amount. The amount is red when negative and green
 * otherwise. formatSum lives in the companion so other screens can print amounts with the region's
 * rounding and bonus currency.
 */
package com.norneno.presentation.feature.bonus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.prefs.LocationPreferences
import app.prefs.SettingsPrefs
import app.ui.util.getColorSafe
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.bonuses.BonusReport
import com.norneno.data.dto.bonuses.BonusType
import com.norneno.domain.enummaps.BonusIconMapper
import com.norneno.domain.utility.LocalizedDateFormat
import java.util.Locale

/**
 * Строка истории бонусов: вид операции, дата и сумма начисления или списания
 */
class BonusItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon: ImageView
    private val type: TextView
    private val date: TextView
    private val sum: TextView

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_bonus_item, this)
        icon = findViewById(R.id.itemBonusIcon)
        type = findViewById(R.id.itemBonusType)
        date = findViewById(R.id.itemBonusDate)
        sum = findViewById(R.id.itemBonusSum)
    }

    fun bind(report: BonusReport) {
        icon.setImageResource(BonusIconMapper.getIconRes(report.type, SettingsPrefs.fieldOfActivity))
        type.text = context.getString(typeName(report.type))
        // A report without a date shows an empty text.
        date.text = report.date?.let { LocalizedDateFormat.getDateTimeFormat().format(it) }.orEmpty()
        sum.text = formatSum(report.sum, true)
        // Zero counts as non-negative and is green.
        sum.setTextColor(context.getColorSafe(if (report.sum < 0) R.color.pinkish_red else R.color.pea_green))
    }

    /**
     * Exhaustive when over BonusType plus null, so a new BonusType constant fails compilation
     * until it gets a label; REFERRAL and REFERRAL_CODE share one.
     */
    private fun typeName(type: BonusType?) = when (type) {
        BonusType.REGISTRATION -> R.string.bonus_type_registration
        BonusType.ORDER -> R.string.bonus_type_order
        BonusType.BIRTHDAY -> R.string.bonus_type_birthday
        BonusType.FEEDBACK -> R.string.bonus_type_feedback
        BonusType.GIFT -> R.string.bonus_type_gift
        BonusType.PROMO_CODE -> R.string.bonus_type_promo_code
        BonusType.INVITATION -> R.string.bonus_type_invitation
        BonusType.REFERRAL, BonusType.REFERRAL_CODE -> R.string.bonus_type_referral
        BonusType.REFERRAL_FEEDBACK -> R.string.bonus_type_referral_feedback
        BonusType.REFERRAL_ORDER -> R.string.bonus_type_referral_order
        null -> R.string.bonus_type_other
    }

    companion object {
        /** Сумма бонусов с валютой бонусов региона; [signed] — со знаком «+» у начисления */
        fun formatSum(value: Double, signed: Boolean): String {
            // The decimal count comes from location preferences. Example: round 2, value 5.0,
            // signed gives "+5.00" plus the currency; -5.0 keeps its own minus, and 0 gets no
            // plus.
            val round = LocationPreferences.bonusCurrencyRound
            // The default locale picks the decimal separator, so some devices show a comma.
            val number = String.format(Locale.getDefault(), "%.${round}f", value)
            val text = if (signed && value > 0) "+$number" else number
            return "$text ${LocationPreferences.bonusCurrencyDisplay}".trim()
        }
    }
}
