/*
 * Enumerates three situation values, each pairing a one-letter code with a display label; Jackson
 * reads and writes the code, and lookups by code go through the shared VALUES table.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AtoSituacao implements EnumConverter<AtoSituacao, String> {

	REVOGADA("R","Revogada"),
	ALTERADA("M","Alterada"),
	APROVADA("A","Aprovada");

	private final String codigo;
	private final String descricao;
	/**
	 * Built once from all constants by EnumUtils; fromValue relies on it, so a constant added here
	 * is found by its code without further wiring.
	 */
	public static final EnumValues<AtoSituacao, String> VALUES = EnumUtils.getEnumValuesMap(AtoSituacao.class);

	AtoSituacao(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	@JsonCreator
	public static AtoSituacao fromValue(String codigo) {
		return VALUES.getEnum(codigo);
	}

	@Override
	@JsonValue
	public String getValue() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

}
