/*
 * Office types (mayor, vice-mayor, councillor, secretary, other), each with a display description.
 * getValue returns the constant name for JSON, and fromValue resolves text through the VALUES map.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum TipoCargoEnum implements EnumConverter<TipoCargoEnum, String> {
	PREFEITO("Prefeito(a)"),
	VICE_PREFEITO("Vice-Prefeito(a)"),
	VEREADOR("Vereador(a)"),
	SECRETARIO("Secretario(a)"),
	OUTROS("Outros");

	private final String descricao;

	TipoCargoEnum(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public String getValue() {
		return name();
	}

	@JsonCreator
	public static TipoCargoEnum fromValue(String value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Initialised after all constants exist, so the map is complete when fromValue is first
	 * called.
	 */
	public static final EnumValues<TipoCargoEnum, String> VALUES = EnumUtils.getEnumValuesMap(TipoCargoEnum.class);
}
