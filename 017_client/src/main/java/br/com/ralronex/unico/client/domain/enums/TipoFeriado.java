package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum TipoFeriado implements EnumConverter<TipoFeriado, String> {
	FIXO("Fixo"),
	MOVEL("Móvel");

	private final String descricao;

	TipoFeriado(String descricao) {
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
	public static TipoFeriado fromValue(String value) {
		return VALUES.getEnum(value);
	}

	public static final EnumValues<TipoFeriado, String> VALUES = EnumUtils.getEnumValuesMap(TipoFeriado.class);
}
