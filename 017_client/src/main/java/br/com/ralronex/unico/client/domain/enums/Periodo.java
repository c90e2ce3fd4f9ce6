package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum Periodo implements EnumConverter<Periodo, String> {
	INTEGRAL("Integral"),
	MATUTINO("Matutino"),
	VESPERTINO("Vespertino");

	private final String descricao;

	Periodo(String descricao) {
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
	public static Periodo fromValue(String value) {
		return VALUES.getEnum(value);
	}

	public static final EnumValues<Periodo, String> VALUES = EnumUtils.getEnumValuesMap(Periodo.class);
}
