/*
 * Kind of pessoa, each tied to the Bean Validation group whose rules apply to it. Jackson reads it
 * through fromValue, so both "F" and "fisica" become FISICA.
 */
package br.com.ralronex.core.enumerable.common;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Stored and serialized by its one-letter code.
 */
public enum TipoPessoa implements EnumConverter<TipoPessoa, String> {
	FISICA("F", "Física", CheckPessoaFisica.class),
	JURIDICA("J", "Jurídica", CheckPessoaJuridica.class);

	private final String value;
	private final String descricao;
	private final Class<?> validationGroup;
	public static final EnumValues<TipoPessoa, String> VALUES = EnumUtils.getEnumValuesMap(TipoPessoa.class);

	TipoPessoa(String value, String descricao, Class<?> validationGroup) {
		this.value = value;
		this.descricao = descricao;
		this.validationGroup = validationGroup;
	}

	/**
	 * Accepts the code or the constant name.
	 */
	@JsonCreator
	public static TipoPessoa fromValue(String value) {
		// The code lookup runs first; "j" or " J " already match here, because text codes compare
		// ignoring case and blanks.
		TipoPessoa tipo = VALUES.getEnum(value);
		// Only after that is the name tried, trimmed and ignoring case: "juridica" fails the code
		// lookup and matches JURIDICA here, while anything else still returns null.
		if (tipo == null && value != null) {
			for (TipoPessoa t : values()) {
				if (t.name().equalsIgnoreCase(value.trim())) {
					return t;
				}
			}
		}
		return tipo;
	}

	@Override
	@JsonValue
	public String getValue() {
		return value;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Validation group of the rules that apply to this kind of pessoa.
	 */
	public Class<?> getValidationGroup() {
		// Pass this as the group argument to a Bean Validation validator to check only this kind's
		// rules.
		return validationGroup;
	}
}
