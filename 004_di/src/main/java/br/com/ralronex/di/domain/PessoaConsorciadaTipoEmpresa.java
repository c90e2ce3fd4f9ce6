/*
 * Lists the two consortium roles with stable Long codes. Jackson writes a role as its code through
 * getValue and reads it back through fromValue, so JSON 2 becomes PARTICIPANTE.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum PessoaConsorciadaTipoEmpresa implements EnumConverter<PessoaConsorciadaTipoEmpresa, Long> {
	
	LIDER(1L, "Lider"),
	PARTICIPANTE(2L, "Participante");

	private final Long codigo;

	@Getter
	private final String descricao;
	
	/**
	 * Declared after the constants, so it is built once both roles exist; fromValue depends on it.
	 */
	public static final EnumValues<PessoaConsorciadaTipoEmpresa, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaConsorciadaTipoEmpresa.class);

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	@JsonCreator
	public static PessoaConsorciadaTipoEmpresa fromValue(Long value) {
		return VALUES.getEnum(value);
	}
}
