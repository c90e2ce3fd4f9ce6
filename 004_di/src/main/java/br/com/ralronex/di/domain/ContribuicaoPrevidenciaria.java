/*
 * Lists the social-security contribution categories, each pairing a numeric code with a
 * description. Jackson writes a constant as its code through getValue and reads a code back
 * through fromValue, which looks the code up in VALUES.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ContribuicaoPrevidenciaria implements EnumConverter<ContribuicaoPrevidenciaria, Long> {
   
	EMPRESAS_GERAL(2100L, "Empresas em Geral - CNPJ"),
	ORGAOS_PODER_PUBLICO(2402L, "Órgãos do Poder Público - CNPJ"),
	FILATANTROPICAS(2305L, "Filantrópicas com Isenção - CNPJ");
	
	/**
	 * Built once from the enum's constants while the class initializes.
	 */
	public static final EnumValues<ContribuicaoPrevidenciaria, Long> VALUES = EnumUtils.getEnumValuesMap(ContribuicaoPrevidenciaria.class);
	
	private final Long codigo;
	private final String descricao;

	ContribuicaoPrevidenciaria(Long codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public Long getValue() {
		return this.codigo;
	}

	@JsonCreator
	public static ContribuicaoPrevidenciaria fromValue(Long value) {
		return VALUES.getEnum(value);
	}
}
