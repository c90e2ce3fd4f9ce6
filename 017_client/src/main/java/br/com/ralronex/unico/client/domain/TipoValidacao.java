/*
 * Kinds of conditional rule between a field and a dependent field. By their descriptions, each
 * rule makes the field mandatory or forbidden, depending on whether the dependent field is
 * answered, left unanswered or equal to a given value. JSON carries the constant name, read back
 * through fromValue and VALUES.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The value is the constant name, which is also what JPA stores, so constants must not be renamed.
 */
public enum TipoValidacao implements EnumConverter<TipoValidacao, String> {
	/**
	 * The four presence rules come first; OBRIGATORIO_SE_IGUAL and PROIBIDO_SE_IGUAL are the only
	 * two whose descriptions involve a comparison value.
	 */
	OBRIGATORIO_SE_PRESENTE("Obrigatório se o campo dependente estiver respondido"),
	OBRIGATORIO_SE_AUSENTE("Obrigatório se o campo dependente não estiver respondido"),
	PROIBIDO_SE_PRESENTE("Proibido se o campo dependente estiver respondido"),
	PROIBIDO_SE_AUSENTE("Proibido se o campo dependente não estiver respondido"),
	OBRIGATORIO_SE_IGUAL("Obrigatório se o campo dependente for igual ao valor"),
	PROIBIDO_SE_IGUAL("Proibido se o campo dependente for igual ao valor");

	private final String descricao;

	TipoValidacao(String descricao) {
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
	public static TipoValidacao fromValue(String value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Static, so it is created after the constants; the constructor must not read it.
	 */
	public static final EnumValues<TipoValidacao, String> VALUES = EnumUtils.getEnumValuesMap(TipoValidacao.class);
}
