/*
 * Builds an EnumValues lookup from an enum implementing EnumConverter, adding the constants in
 * declaration order, each under its value with its description and the constant itself.
 */
package br.com.ralronex.core.utils;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.enumerable.EnumValues;

public final class EnumUtils {

	private EnumUtils() {}

	public static <E extends Enum<E> & EnumConverter<E, V>, V> EnumValues<E, V> getEnumValuesMap(Class<E> enumClass) {
		EnumValues<E, V> values = new EnumValues<>();
		for (E constant : enumClass.getEnumConstants()) {
			values.add(constant.getValue(), new EnumValue<>(constant.getValue(), constant.getDescricao(), constant));
		}
		return values;
	}
}
