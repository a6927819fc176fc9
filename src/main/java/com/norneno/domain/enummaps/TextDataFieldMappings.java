/*
 * Builds eight tables, each an int array indexed by TextDataModelName ordinal, that give a chosen
 * subset of constants case numbers starting at 1 and leave every other slot at 0. All eight are
 * filled in one static initializer when the class first loads, so they are complete before any
 * field is read. The subsets overlap with different numbers: STREET reads 6 in
 * $EnumSwitchMapping$0, 3 in $EnumSwitchMapping$3 and $EnumSwitchMapping$4, 10 in
 * $EnumSwitchMapping$6, and 0 in the others.
 */
package com.norneno.domain.enummaps;

import com.norneno.data.dto.textdata.TextDataModelName;

/**
 * Отображения названий полей текстовых данных
 */
public final class TextDataFieldMappings {

	/**
	 * Numbers seventeen constants in assignment order. Constants such as HOME, SELECT_LOCATION or
	 * ADDRESS_NAME are absent and read as 0.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[TextDataModelName.values().length];
	/**
	 * The blank finals $1 to $7 are each assigned exactly once in the static block, after the
	 * previous table is filled.
	 */
	public static final int[] $EnumSwitchMapping$1;
	public static final int[] $EnumSwitchMapping$2;
	public static final int[] $EnumSwitchMapping$3;
	public static final int[] $EnumSwitchMapping$4;
	public static final int[] $EnumSwitchMapping$5;
	public static final int[] $EnumSwitchMapping$6;
	public static final int[] $EnumSwitchMapping$7;

	static {
		// Each assignment indexes by ordinal(), so the slots follow the enum's declared order at
		// run time, while the stored numbers follow the order of these lines.
		$EnumSwitchMapping$0[TextDataModelName.SENDER_EMAIL.ordinal()] = 1;
		$EnumSwitchMapping$0[TextDataModelName.SENDER_NAME.ordinal()] = 2;
		$EnumSwitchMapping$0[TextDataModelName.RECIPIENT_NAME.ordinal()] = 3;
		$EnumSwitchMapping$0[TextDataModelName.ADDRESS_LINE_1.ordinal()] = 4;
		$EnumSwitchMapping$0[TextDataModelName.ADDRESS_LINE_2.ordinal()] = 5;
		$EnumSwitchMapping$0[TextDataModelName.STREET.ordinal()] = 6;
		$EnumSwitchMapping$0[TextDataModelName.GREETING_CARD.ordinal()] = 7;
		$EnumSwitchMapping$0[TextDataModelName.COMMENT.ordinal()] = 8;
		$EnumSwitchMapping$0[TextDataModelName.DISCOUNT.ordinal()] = 9;
		$EnumSwitchMapping$0[TextDataModelName.SENDER_PHONE.ordinal()] = 10;
		$EnumSwitchMapping$0[TextDataModelName.RECIPIENT_PHONE.ordinal()] = 11;
		$EnumSwitchMapping$0[TextDataModelName.ENTRANCE.ordinal()] = 12;
		$EnumSwitchMapping$0[TextDataModelName.FLOOR.ordinal()] = 13;
		$EnumSwitchMapping$0[TextDataModelName.APARTMENT.ordinal()] = 14;
		$EnumSwitchMapping$0[TextDataModelName.CHANGE.ordinal()] = 15;
		$EnumSwitchMapping$0[TextDataModelName.PERSONS.ordinal()] = 16;
		$EnumSwitchMapping$0[TextDataModelName.ZIP_CODE.ordinal()] = 17;
		// Covers only five contact fields: two names, two phones and the email. Any address part
		// looks up as 0 here.
		$EnumSwitchMapping$1 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$1[TextDataModelName.SENDER_NAME.ordinal()] = 1;
		$EnumSwitchMapping$1[TextDataModelName.RECIPIENT_NAME.ordinal()] = 2;
		$EnumSwitchMapping$1[TextDataModelName.SENDER_EMAIL.ordinal()] = 3;
		$EnumSwitchMapping$1[TextDataModelName.SENDER_PHONE.ordinal()] = 4;
		$EnumSwitchMapping$1[TextDataModelName.RECIPIENT_PHONE.ordinal()] = 5;
		// Gives SELECT_LOCATION the value 1 and every other constant 0, so a lookup here
		// distinguishes only that one constant.
		$EnumSwitchMapping$2 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$2[TextDataModelName.SELECT_LOCATION.ordinal()] = 1;
		// Numbers nine address parts 1 to 9, from ADDRESS_NAME through APARTMENT. ZIP_CODE sits at
		// 2 here but at 17 in $EnumSwitchMapping$0.
		$EnumSwitchMapping$3 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$3[TextDataModelName.ADDRESS_NAME.ordinal()] = 1;
		$EnumSwitchMapping$3[TextDataModelName.ZIP_CODE.ordinal()] = 2;
		$EnumSwitchMapping$3[TextDataModelName.STREET.ordinal()] = 3;
		$EnumSwitchMapping$3[TextDataModelName.HOME.ordinal()] = 4;
		$EnumSwitchMapping$3[TextDataModelName.HOUSING.ordinal()] = 5;
		$EnumSwitchMapping$3[TextDataModelName.ENTRANCE.ordinal()] = 6;
		$EnumSwitchMapping$3[TextDataModelName.ENTRANCE_CODE.ordinal()] = 7;
		$EnumSwitchMapping$3[TextDataModelName.FLOOR.ordinal()] = 8;
		$EnumSwitchMapping$3[TextDataModelName.APARTMENT.ordinal()] = 9;
		// Holds the same nine constants with the same numbers as $EnumSwitchMapping$3, but in a
		// separate array.
		$EnumSwitchMapping$4 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$4[TextDataModelName.ADDRESS_NAME.ordinal()] = 1;
		$EnumSwitchMapping$4[TextDataModelName.ZIP_CODE.ordinal()] = 2;
		$EnumSwitchMapping$4[TextDataModelName.STREET.ordinal()] = 3;
		$EnumSwitchMapping$4[TextDataModelName.HOME.ordinal()] = 4;
		$EnumSwitchMapping$4[TextDataModelName.HOUSING.ordinal()] = 5;
		$EnumSwitchMapping$4[TextDataModelName.ENTRANCE.ordinal()] = 6;
		$EnumSwitchMapping$4[TextDataModelName.ENTRANCE_CODE.ordinal()] = 7;
		$EnumSwitchMapping$4[TextDataModelName.FLOOR.ordinal()] = 8;
		$EnumSwitchMapping$4[TextDataModelName.APARTMENT.ordinal()] = 9;
		// Repeats $EnumSwitchMapping$2: only SELECT_LOCATION maps to 1.
		$EnumSwitchMapping$5 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$5[TextDataModelName.SELECT_LOCATION.ordinal()] = 1;
		// The widest table, numbering 28 constants. It includes SELECT_ADDRESS, ADDRESS_DISTRICT,
		// PAYMENT_TYPE and PICKUP, which the earlier tables lack, but not ADDRESS_TYPE.
		$EnumSwitchMapping$6 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$6[TextDataModelName.ADDRESS_NAME.ordinal()] = 1;
		$EnumSwitchMapping$6[TextDataModelName.SENDER_NAME.ordinal()] = 2;
		$EnumSwitchMapping$6[TextDataModelName.SENDER_PHONE.ordinal()] = 3;
		$EnumSwitchMapping$6[TextDataModelName.RECIPIENT_NAME.ordinal()] = 4;
		$EnumSwitchMapping$6[TextDataModelName.RECIPIENT_PHONE.ordinal()] = 5;
		$EnumSwitchMapping$6[TextDataModelName.GREETING_CARD.ordinal()] = 6;
		$EnumSwitchMapping$6[TextDataModelName.SENDER_EMAIL.ordinal()] = 7;
		$EnumSwitchMapping$6[TextDataModelName.ADDRESS_LINE_1.ordinal()] = 8;
		$EnumSwitchMapping$6[TextDataModelName.ADDRESS_LINE_2.ordinal()] = 9;
		$EnumSwitchMapping$6[TextDataModelName.STREET.ordinal()] = 10;
		$EnumSwitchMapping$6[TextDataModelName.HOME.ordinal()] = 11;
		$EnumSwitchMapping$6[TextDataModelName.HOUSING.ordinal()] = 12;
		$EnumSwitchMapping$6[TextDataModelName.ZIP_CODE.ordinal()] = 13;
		$EnumSwitchMapping$6[TextDataModelName.ENTRANCE.ordinal()] = 14;
		$EnumSwitchMapping$6[TextDataModelName.ENTRANCE_CODE.ordinal()] = 15;
		$EnumSwitchMapping$6[TextDataModelName.FLOOR.ordinal()] = 16;
		$EnumSwitchMapping$6[TextDataModelName.APARTMENT.ordinal()] = 17;
		$EnumSwitchMapping$6[TextDataModelName.DISCOUNT.ordinal()] = 18;
		$EnumSwitchMapping$6[TextDataModelName.PERSONS.ordinal()] = 19;
		$EnumSwitchMapping$6[TextDataModelName.COMMENT.ordinal()] = 20;
		$EnumSwitchMapping$6[TextDataModelName.CHANGE.ordinal()] = 21;
		$EnumSwitchMapping$6[TextDataModelName.SELECT_ADDRESS.ordinal()] = 22;
		$EnumSwitchMapping$6[TextDataModelName.ADDRESS_DISTRICT.ordinal()] = 23;
		$EnumSwitchMapping$6[TextDataModelName.SELECT_LOCATION.ordinal()] = 24;
		$EnumSwitchMapping$6[TextDataModelName.PRE_ORDER_PREPARE_FOR.ordinal()] = 25;
		$EnumSwitchMapping$6[TextDataModelName.PRE_ORDER_DELIVER_TO.ordinal()] = 26;
		$EnumSwitchMapping$6[TextDataModelName.PAYMENT_TYPE.ordinal()] = 27;
		$EnumSwitchMapping$6[TextDataModelName.PICKUP.ordinal()] = 28;
		// Numbers eight constants. ADDRESS_TYPE appears in no other table and gets 6 here, while
		// field constants such as STREET read 0.
		$EnumSwitchMapping$7 = new int[TextDataModelName.values().length];
		$EnumSwitchMapping$7[TextDataModelName.PRE_ORDER_DELIVER_TO.ordinal()] = 1;
		$EnumSwitchMapping$7[TextDataModelName.PRE_ORDER_PREPARE_FOR.ordinal()] = 2;
		$EnumSwitchMapping$7[TextDataModelName.SELECT_ADDRESS.ordinal()] = 3;
		$EnumSwitchMapping$7[TextDataModelName.SELECT_LOCATION.ordinal()] = 4;
		$EnumSwitchMapping$7[TextDataModelName.PICKUP.ordinal()] = 5;
		$EnumSwitchMapping$7[TextDataModelName.ADDRESS_TYPE.ordinal()] = 6;
		$EnumSwitchMapping$7[TextDataModelName.ADDRESS_DISTRICT.ordinal()] = 7;
		$EnumSwitchMapping$7[TextDataModelName.PAYMENT_TYPE.ordinal()] = 8;
	}
}
