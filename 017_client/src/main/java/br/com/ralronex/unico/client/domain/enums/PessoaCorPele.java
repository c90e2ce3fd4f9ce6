/*
 * Skin colour categories with Long codes and descriptions. JSON carries the code, and fromValue
 * maps a code back through VALUES.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaCorPele implements EnumConverter<PessoaCorPele, Long> {
	BRANCA(1L, "Branca"),
	PRETA(2L, "Preta"),
	PARDA(3L, "Parda"),
	AMARELA(4L, "Amarela"),
	INDIGENA(5L, "Indígena"),
	/**
	 * "Not informed" has its own code, 6, at the end of the list, unlike PessoaEscolaridade, where
	 * it is 0.
	 */
	NAO_INFORMADO(6L, "Não informado");

	private final Long codigo;
	private final String descricao;

	PessoaCorPele(Long codigo, String descricao) {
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
	public static PessoaCorPele fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Initialised after the constants, as fromValue requires.
	 */
	public static final EnumValues<PessoaCorPele, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaCorPele.class);
}
