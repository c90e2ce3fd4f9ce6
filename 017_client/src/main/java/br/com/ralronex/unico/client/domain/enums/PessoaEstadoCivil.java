/*
 * Marital status values with Long codes from 1 to 5 and descriptions. JSON carries the code, and
 * fromValue resolves a code through VALUES.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaEstadoCivil implements EnumConverter<PessoaEstadoCivil, Long> {
	/**
	 * Codes start at 1, and there is no constant for code 0 or for "not informed".
	 */
	SOLTEIRO(1L, "Solteiro(a)"),
	CASADO(2L, "Casado(a)"),
	DIVORCIADO(3L, "Divorciado(a)"),
	SEPARADO(4L, "Separado(a)"),
	VIUVO(5L, "Viúvo(a)");

	private final Long codigo;
	private final String descricao;

	PessoaEstadoCivil(Long codigo, String descricao) {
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
	public static PessoaEstadoCivil fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Static, so it is initialised after the five constants.
	 */
	public static final EnumValues<PessoaEstadoCivil, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaEstadoCivil.class);
}
