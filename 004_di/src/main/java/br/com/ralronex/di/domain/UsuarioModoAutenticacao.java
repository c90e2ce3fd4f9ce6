/*
 * Lists the two ways an account authenticates, each with a one-letter code and a display
 * description. Jackson writes the code from getValue and reads codes back through fromValue, which
 * falls back to INTERNO, so deserialization never yields null.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum UsuarioModoAutenticacao implements EnumConverter<UsuarioModoAutenticacao, String> {

	INTERNO("I", "Interno"),
	SERVIDOR_LDAP("L", "Servidor LDAP");

	private static final EnumValues<UsuarioModoAutenticacao, String> VALUES = EnumUtils.getEnumValuesMap(UsuarioModoAutenticacao.class);
	private final String codigo;
	private final String descricao;

	UsuarioModoAutenticacao(String codigo, final String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public String getValue() {
		return codigo;
	}

	public boolean isLDAP() {
		return this.equals(SERVIDOR_LDAP);
	}

	/**
	 * Looks the code up in VALUES and passes the result to orDefault, so "L" yields SERVIDOR_LDAP,
	 * while any lookup that returns null gives INTERNO.
	 */
	@JsonCreator
	public static UsuarioModoAutenticacao fromValue(String value) {
		return orDefault(VALUES.getEnum(value));
	}

	public static UsuarioModoAutenticacao orDefault(UsuarioModoAutenticacao tipo) {
		if (tipo == null) {
			return INTERNO;
		}
		return tipo;
	}

	public static EnumValues<UsuarioModoAutenticacao, String> getListValues() {
		return VALUES;
	}
}
