/*
 * Lists three scopes, each with a display description. Jackson writes a constant through getValue
 * and reads it back through fromValue, which looks the text up in ENUM_VALUES; EnumUtils builds
 * that map from the class.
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
public enum TipoAbrangencia implements EnumConverter<TipoAbrangencia, String> {
	MUNICIPAL("Municipal"),
	ESTADUAL("Estadual"),
	FEDERAL("Federal");

	private final String descricao;

	TipoAbrangencia(String descricao) {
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
	public static TipoAbrangencia fromValue(String value) {
		return ENUM_VALUES.getEnum(value);
	}

	/**
	 * Static fields run after every constant is built, so the constructor must not read this map.
	 */
	public static final EnumValues<TipoAbrangencia, String> ENUM_VALUES = EnumUtils.getEnumValuesMap(TipoAbrangencia.class);
}
