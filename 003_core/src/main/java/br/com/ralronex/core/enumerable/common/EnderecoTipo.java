/*
 * Address kind, stored and serialized by its one-letter code and shown by its description. Jackson
 * writes it with getValue and reads it back through fromValue.
 */
package br.com.ralronex.core.enumerable.common;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum EnderecoTipo implements EnumConverter<EnderecoTipo, String> {
	RESIDENCIAL("R", "Residencial"),
	COMERCIAL("C", "Comercial");

	private final String value;
	private final String descricao;
	public static final EnumValues<EnderecoTipo, String> VALUES = EnumUtils.getEnumValuesMap(EnderecoTipo.class);

	EnderecoTipo(String value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	@JsonCreator
	public static EnderecoTipo fromValue(String value) {
		// Lookup goes through VALUES, so a null or unmatched code yields null rather than an
		// exception, and text codes match ignoring case and blanks, so " r" gives RESIDENCIAL.
		return VALUES.getEnum(value);
	}

	@Override
	@JsonValue
	public String getValue() {
		return value;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}
}
