/*
 * Writes Booleans through SimNao and reads them back, accepting several spellings before falling
 * back to SimNao.
 */
package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.common.SimNao;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Boolean stored as 'S'/'N'.
 */
@Converter
public class BooleanToStringConverter implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return attribute == null ? null : SimNao.fromBoolean(attribute);
	}

	/**
	 * Blank gives null; besides S/N, "1"/"0" and "T"/"F" are read too.
	 */
	@Override
	public Boolean convertToEntityAttribute(String dbData) {
		if (dbData == null || dbData.trim().isEmpty()) {
			return null;
		}
		// Matching is done on the trimmed, upper-cased text, e.g. " true " or "t" gives TRUE.
		switch (dbData.trim().toUpperCase()) {
		case "1":
		case "T":
		case "TRUE":
			return Boolean.TRUE;
		case "0":
		case "F":
		case "FALSE":
			return Boolean.FALSE;
		default:
			// Any other text, such as S or N, goes to SimNao.toBoolean trimmed but in its original
			// case.
			return SimNao.toBoolean(dbData.trim());
		}
	}
}
