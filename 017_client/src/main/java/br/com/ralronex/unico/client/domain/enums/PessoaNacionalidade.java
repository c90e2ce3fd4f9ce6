/*
 * Nationality categories with Long codes from 1 to 3: Brazilian, naturalised Brazilian and
 * foreign. JSON carries the code, and fromValue looks the code up in VALUES, which EnumUtils
 * builds from the class.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaNacionalidade implements EnumConverter<PessoaNacionalidade, Long> {
	BRASILEIRO(1L, "Brasileiro(a)"),
	BRASILEIRO_NATURALIZADO(2L, "Brasileiro(a) naturalizado(a)"),
	ESTRANGEIRO(3L, "Estrangeiro(a)");

	private final Long codigo;
	private final String descricao;

	PessoaNacionalidade(Long codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	@JsonCreator
	public static PessoaNacionalidade fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Initialised after the constants, as fromValue requires.
	 */
	public static final EnumValues<PessoaNacionalidade, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaNacionalidade.class);
}
