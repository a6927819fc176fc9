/*
 * Builds one table indexed by TextDataModelName ordinal that numbers twenty-five constants 1 to
 * 25, filled once when the class loads. The order runs from sender fields to recipient fields,
 * then address parts, then the remaining fields through the four CLIENT_ constants.
 */
package com.norneno.domain.enummaps;

import com.norneno.data.dto.textdata.TextDataModelName;

/**
 * Отображение названия текстовых данных
 *
 */
public final class TextDataNameMapping {

	/**
	 * For example, SENDER_NAME reads 1 and CLIENT_GENDER reads 25, while SELECT_LOCATION,
	 * ADDRESS_NAME and ADDRESS_TYPE are not listed and read 0. A null value cannot be looked up,
	 * because ordinal() needs an instance.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[TextDataModelName.values().length];

	static {
		$EnumSwitchMapping$0[TextDataModelName.SENDER_NAME.ordinal()] = 1;
		$EnumSwitchMapping$0[TextDataModelName.SENDER_PHONE.ordinal()] = 2;
		$EnumSwitchMapping$0[TextDataModelName.SENDER_EMAIL.ordinal()] = 3;
		$EnumSwitchMapping$0[TextDataModelName.RECIPIENT_NAME.ordinal()] = 4;
		$EnumSwitchMapping$0[TextDataModelName.RECIPIENT_PHONE.ordinal()] = 5;
		$EnumSwitchMapping$0[TextDataModelName.ZIP_CODE.ordinal()] = 6;
		$EnumSwitchMapping$0[TextDataModelName.STREET.ordinal()] = 7;
		$EnumSwitchMapping$0[TextDataModelName.HOME.ordinal()] = 8;
		$EnumSwitchMapping$0[TextDataModelName.HOUSING.ordinal()] = 9;
		$EnumSwitchMapping$0[TextDataModelName.ENTRANCE.ordinal()] = 10;
		$EnumSwitchMapping$0[TextDataModelName.ENTRANCE_CODE.ordinal()] = 11;
		$EnumSwitchMapping$0[TextDataModelName.FLOOR.ordinal()] = 12;
		$EnumSwitchMapping$0[TextDataModelName.APARTMENT.ordinal()] = 13;
		$EnumSwitchMapping$0[TextDataModelName.PERSONS.ordinal()] = 14;
		$EnumSwitchMapping$0[TextDataModelName.DISCOUNT.ordinal()] = 15;
		$EnumSwitchMapping$0[TextDataModelName.COMMENT.ordinal()] = 16;
		$EnumSwitchMapping$0[TextDataModelName.GREETING_CARD.ordinal()] = 17;
		$EnumSwitchMapping$0[TextDataModelName.PRE_ORDER_DELIVER_TO.ordinal()] = 18;
		$EnumSwitchMapping$0[TextDataModelName.PRE_ORDER_PREPARE_FOR.ordinal()] = 19;
		$EnumSwitchMapping$0[TextDataModelName.PAYMENT_TYPE.ordinal()] = 20;
		$EnumSwitchMapping$0[TextDataModelName.CHANGE.ordinal()] = 21;
		// The four CLIENT_ constants appear only here and in none of the TextDataFieldMappings
		// tables.
		$EnumSwitchMapping$0[TextDataModelName.CLIENT_NAME.ordinal()] = 22;
		$EnumSwitchMapping$0[TextDataModelName.CLIENT_BIRTHDAY.ordinal()] = 23;
		$EnumSwitchMapping$0[TextDataModelName.CLIENT_PHONE.ordinal()] = 24;
		$EnumSwitchMapping$0[TextDataModelName.CLIENT_GENDER.ordinal()] = 25;
	}
}
