package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Codes are one letter (column length 1); names must fit 10 characters, since some tables store
 * the name.
 */
public enum PessoaSexo implements EnumConverter<PessoaSexo, String> {
	MASCULINO("M", "Masculino", "1"),
	FEMININO("F", "Feminino", "2");

	private final String codigo;
	private final String descricao;
	private final String codigoInfoconv;

	PessoaSexo(String codigo, String descricao, String codigoInfoconv) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.codigoInfoconv = codigoInfoconv;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public String getValue() {
		return codigo;
	}

	@JsonCreator
	public static PessoaSexo fromValue(String value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Reads the Sexo of an Infoconv (Receita Federal) answer, which is numeric ("1" masculino,
	 * "2" feminino); the letter code or the name is accepted too. Anything else, such as "9"
	 * (não informado), gives null.
	 */
	public static PessoaSexo fromValueInfoconv(String value) {
		if (value == null) {
			return null;
		}
		String texto = value.trim();
		for (PessoaSexo sexo : values()) {
			if (sexo.codigoInfoconv.equals(texto) || sexo.codigo.equalsIgnoreCase(texto)
					|| sexo.name().equalsIgnoreCase(texto)) {
				return sexo;
			}
		}
		return null;
	}

	public static final EnumValues<PessoaSexo, String> VALUES = EnumUtils.getEnumValuesMap(PessoaSexo.class);
}
