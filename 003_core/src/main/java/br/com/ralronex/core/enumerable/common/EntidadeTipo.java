/*
 * Jackson converts it in both directions through fromValue and getValue, and the VALUES table
 * built from the constants backs fromValue's lookups.
 */
package br.com.ralronex.core.enumerable.common;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Kind of public body, stored and serialized by its one-letter code.
 */
public enum EntidadeTipo implements EnumConverter<EntidadeTipo, String> {
	/**
	 * fromValue looks codes up in a map keyed by code, so two constants sharing a code would leave
	 * one unreachable; FUNDO uses U and PREVIDENCIA uses R, not their initials.
	 */
	PREFEITURA("P", "Prefeitura"),
	CAMARA("C", "Câmara"),
	AUTARQUIA("A", "Autarquia"),
	FUNDACAO("F", "Fundação"),
	FUNDO("U", "Fundo"),
	PREVIDENCIA("R", "Regime Próprio de Previdência"),
	EMPRESA_PUBLICA("E", "Empresa Pública"),
	CONSORCIO("O", "Consórcio"),
	OUTROS("X", "Outros");

	private final String value;
	private final String descricao;
	public static final EnumValues<EntidadeTipo, String> VALUES = EnumUtils.getEnumValuesMap(EntidadeTipo.class);

	EntidadeTipo(String value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	/**
	 * The given type, or PREFEITURA when none is set.
	 */
	public static EntidadeTipo orDefault(EntidadeTipo tipo) {
		return tipo == null ? PREFEITURA : tipo;
	}

	@JsonCreator
	public static EntidadeTipo fromValue(String value) {
		// Null or unmatched codes give null here, and a caller can pass that result to orDefault
		// to get PREFEITURA.
		return VALUES.getEnum(value);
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
}
