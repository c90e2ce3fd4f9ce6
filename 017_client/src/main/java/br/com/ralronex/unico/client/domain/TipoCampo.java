package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum TipoCampo implements EnumConverter<TipoCampo, String> {
	TEXTO("Texto"),
	NUMERO("Número"),
	DATA("Data"),
	ALTERNATIVA("Alternativa");

	private final String descricao;

	TipoCampo(String descricao) {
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
	public static TipoCampo fromValue(String value) {
		return VALUES.getEnum(value);
	}

	public static final EnumValues<TipoCampo, String> VALUES = EnumUtils.getEnumValuesMap(TipoCampo.class);
}
