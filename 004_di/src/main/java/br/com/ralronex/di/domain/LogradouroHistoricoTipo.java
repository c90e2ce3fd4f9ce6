/*
 * Lists the logradouro history kinds, each with a one-letter code and a label, and reads and
 * writes them in JSON as that code only.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.core.utils.EnumUtils.getEnumValuesMap;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum LogradouroHistoricoTipo implements EnumConverter<LogradouroHistoricoTipo, String> {

	INCLUSAO("I", "Inclusão"),
	ALTERACAO("A", "Alteração"),
	COMERCIAL("C", "Comercial"),
	DESAFETADA("D", "Desafetada");

	private final String codigo;
	@Getter
	private final String descricao;
	/**
	 * Code-to-constant lookup that backs fromValue.
	 */
	public static final EnumValues<LogradouroHistoricoTipo, String> VALUES = getEnumValuesMap(LogradouroHistoricoTipo.class);

	@Override
	@JsonValue
	public String getValue() {
		return this.codigo;
	}

	/**
	 * Jackson calls this with the JSON string and maps it through VALUES, so "A" becomes ALTERACAO
	 * and "D" becomes DESAFETADA.
	 */
	@JsonCreator
    public static LogradouroHistoricoTipo fromValue(String value) {
        return VALUES.getEnum(value);
    }

}
