/*
 * Builds one lookup table from each BonusType constant's ordinal to a case number from 1 to 11,
 * filled once in the static initializer when the class first loads.
 */
package com.norneno.domain.enummaps;

import com.norneno.data.dto.bonuses.BonusType;

/**
 * Отображение бонусного типа
 *
 */
public final class BonusTypeMapping {

	/**
	 * Sized by values().length, so every constant has a slot. For example, a lookup for GIFT gives
	 * 11, and any constant not assigned below reads as 0.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[BonusType.values().length];

	static {
		$EnumSwitchMapping$0[BonusType.BIRTHDAY.ordinal()] = 1;
		$EnumSwitchMapping$0[BonusType.ORDER.ordinal()] = 2;
		$EnumSwitchMapping$0[BonusType.FEEDBACK.ordinal()] = 3;
		$EnumSwitchMapping$0[BonusType.PROMO_CODE.ordinal()] = 4;
		$EnumSwitchMapping$0[BonusType.REGISTRATION.ordinal()] = 5;
		$EnumSwitchMapping$0[BonusType.INVITATION.ordinal()] = 6;
		$EnumSwitchMapping$0[BonusType.REFERRAL.ordinal()] = 7;
		$EnumSwitchMapping$0[BonusType.REFERRAL_CODE.ordinal()] = 8;
		$EnumSwitchMapping$0[BonusType.REFERRAL_FEEDBACK.ordinal()] = 9;
		$EnumSwitchMapping$0[BonusType.REFERRAL_ORDER.ordinal()] = 10;
		$EnumSwitchMapping$0[BonusType.GIFT.ordinal()] = 11;
	}
}
