/*
 * How often something recurs: daily, weekly or monthly, each with a display description. JSON
 * carries the constant name through getValue, and fromValue resolves it through VALORES.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum TipoPeriodicidade implements EnumConverter<TipoPeriodicidade, String> {
	DIARIO("Diário"),
	SEMANAL("Semanal"),
	MENSAL("Mensal");

	private final String descricao;

	TipoPeriodicidade(String descricao) {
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
	public static TipoPeriodicidade fromValue(String value) {
		return VALORES.getEnum(value);
	}

	/**
	 * Named VALORES rather than VALUES, so code written against the sibling enums' field name will
	 * not compile against this one.
	 */
	public static final EnumValues<TipoPeriodicidade, String> VALORES = EnumUtils.getEnumValuesMap(TipoPeriodicidade.class);
}
