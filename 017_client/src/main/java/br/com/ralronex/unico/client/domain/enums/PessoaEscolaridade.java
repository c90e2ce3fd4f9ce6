/*
 * Coarse schooling levels with Long codes from 0 to 8. JSON carries the code, and fromValue
 * resolves a code through VALUES. GrauInstrucao maps each of its finer levels onto one of these
 * constants.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaEscolaridade implements EnumConverter<PessoaEscolaridade, Long> {
	/**
	 * No GrauInstrucao maps to this constant, so GrauInstrucao.toGrauInstrucao returns null for
	 * it.
	 */
	NAO_INFORMADO(0L, "Não informado"),
	ANALFABETO(1L, "Analfabeto"),
	FUNDAMENTAL_INCOMPLETO(2L, "Ensino fundamental incompleto"),
	FUNDAMENTAL_COMPLETO(3L, "Ensino fundamental completo"),
	MEDIO_INCOMPLETO(4L, "Ensino médio incompleto"),
	MEDIO_COMPLETO(5L, "Ensino médio completo"),
	SUPERIOR_INCOMPLETO(6L, "Ensino superior incompleto"),
	/**
	 * Only SUPERIOR_COMPLETO from GrauInstrucao lands here; POS_GRADUACAO below collects three
	 * finer levels.
	 */
	SUPERIOR_COMPLETO(7L, "Ensino superior completo"),
	POS_GRADUACAO(8L, "Pós-graduação");

	private final Long codigo;
	private final String descricao;

	PessoaEscolaridade(Long codigo, String descricao) {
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
	public static PessoaEscolaridade fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Built after the constants, so every code is present when fromValue runs.
	 */
	public static final EnumValues<PessoaEscolaridade, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaEscolaridade.class);
}
