/*
 * Picks the drawable for a bonus entry from its bonus type, and uses the activity field only for
 * order bonuses.
 */
package com.norneno.domain.enummaps

import androidx.annotation.DrawableRes
import app.ui.util.iconRes
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.bonuses.BonusType

object BonusIconMapper {
    @DrawableRes
    fun getIconRes(type: BonusType?, field: ActivityField?) = when (type) {
        BonusType.REGISTRATION -> R.drawable.ic_registration
        // A null field falls back to FOOD_AND_DRINK, so order bonuses always get a field icon.
        BonusType.ORDER -> (field ?: ActivityField.FOOD_AND_DRINK).iconRes
        BonusType.BIRTHDAY -> R.drawable.ic_birthday
        BonusType.FEEDBACK -> R.drawable.ic_comment
        BonusType.GIFT -> R.drawable.ic_giftbox
        BonusType.PROMO_CODE -> R.drawable.ic_promo_code
        else -> R.drawable.ic_handshake
    }
}
