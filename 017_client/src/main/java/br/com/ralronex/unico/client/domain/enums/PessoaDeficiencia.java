/*
 * Disability types with Long codes and descriptions. JSON carries the code, and fromValue resolves
 * a code through VALUES.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaDeficiencia implements EnumConverter<PessoaDeficiencia, Long> {
	/**
	 * Code 0 means no disability, so 0 is a valid value and not an absent one; codes run from 0 to
	 * 6.
	 */
	NAO_POSSUI(0L, "Não possui"),
	FISICA(1L, "Física"),
	AUDITIVA(2L, "Auditiva"),
	VISUAL(3L, "Visual"),
	INTELECTUAL(4L, "Intelectual (mental)"),
	MULTIPLA(5L, "Múltipla"),
	REABILITADO(6L, "Reabilitado");

	private final Long codigo;
	private final String descricao;

	PessoaDeficiencia(Long codigo, String descricao) {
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
	public static PessoaDeficiencia fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Static, so it is created after the constants; the constructor must not read it.
	 */
	public static final EnumValues<PessoaDeficiencia, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaDeficiencia.class);
}
