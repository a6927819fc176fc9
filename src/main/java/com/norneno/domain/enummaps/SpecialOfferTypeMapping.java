/*
 * Builds two tables indexed by SpecialOfferType ordinal, each mapping the listed constants to case
 * numbers and leaving the others at 0. The first numbers thirteen constants 1 to 13. The second
 * numbers ten of them in a different order, starting with the four next-item discounts, and leaves
 * out FREE_ITEM_TO_CHOOSE and the two whole-order discounts.
 */
package com.norneno.domain.enummaps;

import com.norneno.data.dto.specialOffers.SpecialOfferType;

/**
 * Отображение типа специального предложения
 */
public final class SpecialOfferTypeMapping {

	public static final int[] $EnumSwitchMapping$0 = new int[SpecialOfferType.values().length];
	/**
	 * This blank final is assigned once in the static block, after the first table is filled, as
	 * Java requires.
	 */
	public static final int[] $EnumSwitchMapping$1;

	static {
		$EnumSwitchMapping$0[SpecialOfferType.FREE_ITEM_TO_CHOOSE.ordinal()] = 1;
		$EnumSwitchMapping$0[SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS.ordinal()] = 2;
		$EnumSwitchMapping$0[SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS_FROM_CATEGORIES.ordinal()] = 3;
		$EnumSwitchMapping$0[SpecialOfferType.FIXED_DISCOUNT_ON_ALL_ORDER.ordinal()] = 4;
		$EnumSwitchMapping$0[SpecialOfferType.PERCENT_DISCOUNT_ON_ALL_ORDER.ordinal()] = 5;
		$EnumSwitchMapping$0[SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS_FROM_CATEGORIES.ordinal()] = 6;
		$EnumSwitchMapping$0[SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS_FROM_CATEGORIES.ordinal()] = 7;
		$EnumSwitchMapping$0[SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS.ordinal()] = 8;
		$EnumSwitchMapping$0[SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS.ordinal()] = 9;
		$EnumSwitchMapping$0[SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM.ordinal()] = 10;
		$EnumSwitchMapping$0[SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM.ordinal()] = 11;
		$EnumSwitchMapping$0[SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES.ordinal()] = 12;
		$EnumSwitchMapping$0[SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES.ordinal()] = 13;
		// Numbers differ from the first table for the same constant. FIXED_DISCOUNT_ON_NEXT_ITEM
		// is 10 there but 1 here, and FIXED_DISCOUNT_ON_ALL_ORDER, absent here, reads as 0.
		$EnumSwitchMapping$1 = new int[SpecialOfferType.values().length];
		$EnumSwitchMapping$1[SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM.ordinal()] = 1;
		$EnumSwitchMapping$1[SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM.ordinal()] = 2;
		$EnumSwitchMapping$1[SpecialOfferType.FIXED_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES.ordinal()] = 3;
		$EnumSwitchMapping$1[SpecialOfferType.PERCENT_DISCOUNT_ON_NEXT_ITEM_FROM_CATEGORIES.ordinal()] = 4;
		$EnumSwitchMapping$1[SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS.ordinal()] = 5;
		$EnumSwitchMapping$1[SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS.ordinal()] = 6;
		$EnumSwitchMapping$1[SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS.ordinal()] = 7;
		$EnumSwitchMapping$1[SpecialOfferType.FIXED_DISCOUNT_ON_ITEMS_FROM_CATEGORIES.ordinal()] = 8;
		$EnumSwitchMapping$1[SpecialOfferType.PERCENT_DISCOUNT_ON_ITEMS_FROM_CATEGORIES.ordinal()] = 9;
		$EnumSwitchMapping$1[SpecialOfferType.FREE_ITEM_TO_CHOOSE_IF_BUY_ITEMS_FROM_CATEGORIES.ordinal()] = 10;
	}
}
