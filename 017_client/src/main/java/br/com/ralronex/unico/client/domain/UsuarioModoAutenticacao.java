/*
 * Two ways a user authenticates, each with a one-letter code and a description. Unlike the
 * name-based enums here, JSON carries the code: INTERNO travels as "I" and SERVIDOR_LDAP as "L".
 * fromValue resolves a code through VALUES.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Client-side twin of the server's authentication mode, with the same codes.
 */
public enum UsuarioModoAutenticacao implements EnumConverter<UsuarioModoAutenticacao, String> {
	INTERNO("I", "Interno"),
	SERVIDOR_LDAP("L", "Servidor LDAP");

	private final String codigo;
	private final String descricao;

	UsuarioModoAutenticacao(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public String getValue() {
		// Returning codigo, not name(), means renaming a constant leaves JSON unchanged, while
		// changing a code does not.
		return codigo;
	}

	@JsonCreator
	public static UsuarioModoAutenticacao fromValue(String value) {
		return VALUES.getEnum(value);
	}

	public static final EnumValues<UsuarioModoAutenticacao, String> VALUES = EnumUtils.getEnumValuesMap(UsuarioModoAutenticacao.class);
}
