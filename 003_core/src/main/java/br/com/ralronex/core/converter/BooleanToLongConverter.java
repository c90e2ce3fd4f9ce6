/*
 * Maps a Boolean to a numeric column: true to 1, false to 0, and null kept null.
 */
package br.com.ralronex.core.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Boolean stored as 1/0.
 */
@Converter
public class BooleanToLongConverter implements AttributeConverter<Boolean, Long> {

	@Override
	public Long convertToDatabaseColumn(Boolean attribute) {
		return attribute == null ? null : attribute ? 1L : 0L;
	}

	@Override
	public Boolean convertToEntityAttribute(Long dbData) {
		// Any nonzero value reads as true, e.g. 2 or -1 gives true.
		return dbData == null ? null : dbData != 0L;
	}
}
