/*
 * Categories of legal documents (lei, decreto, portaria, resolução, outros) with descriptions.
 * JSON carries the constant name; fromValue resolves it through ENUM_VALUES, which EnumUtils
 * builds from the class.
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
public enum TipoLeiDocumentoCategoriaEnum implements EnumConverter<TipoLeiDocumentoCategoriaEnum, String> {
	LEI("Lei"),
	DECRETO("Decreto"),
	PORTARIA("Portaria"),
	RESOLUCAO("Resolução"),
	OUTROS("Outros");

	private final String descricao;

	TipoLeiDocumentoCategoriaEnum(String descricao) {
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
	public static TipoLeiDocumentoCategoriaEnum fromValue(String value) {
		return ENUM_VALUES.getEnum(value);
	}

	/**
	 * Named ENUM_VALUES here while sibling enums use VALUES; code that calls fromValue is
	 * unaffected.
	 */
	public static final EnumValues<TipoLeiDocumentoCategoriaEnum, String> ENUM_VALUES = EnumUtils.getEnumValuesMap(TipoLeiDocumentoCategoriaEnum.class);
}
