/*
 * Holds two ordinal-indexed tables for SelectType. One numbers four constants 1 to 4; the other
 * gives 1 only to ONE_ONE and 0 to the rest.
 */
package com.norneno.domain.enummaps;

import com.norneno.data.dto.foods.SelectType;

/**
 * Отображение типа селектора
 *
 */
public final class SelectTypeMapping {

	public static final int[] $EnumSwitchMapping$0 = new int[SelectType.values().length];
	public static final int[] $EnumSwitchMapping$1;

	static {
		$EnumSwitchMapping$0[SelectType.ALL_UNLIMITED.ordinal()] = 1;
		$EnumSwitchMapping$0[SelectType.ALL_ONE.ordinal()] = 2;
		$EnumSwitchMapping$0[SelectType.ONE_UNLIMITED.ordinal()] = 3;
		$EnumSwitchMapping$0[SelectType.ONE_ONE.ordinal()] = 4;
		// This is a blank final field, so Java requires this single assignment inside the static
		// block.
		$EnumSwitchMapping$1 = new int[SelectType.values().length];
		$EnumSwitchMapping$1[SelectType.ONE_ONE.ordinal()] = 1;
	}
}
