/*
 * Lists hair colors with Long codes 1 through 5. Jackson serializes each color as its code via
 * getValue and resolves codes through fromValue and VALUES, so JSON 4 becomes RUIVO.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum PessoaCorCabelo implements EnumConverter<PessoaCorCabelo, Long> {

	CASTANHO(1L, "Castanho"),
	CASTANHO_CLARO(2L, "Castanho Claro"),
	LOURO(3L, "Louro"),
	RUIVO(4L, "Ruivo"),
	PRETO(5L, "Preto");
	
	private final Long codigo;

	@Getter
	private final String descricao;
	
	/**
	 * Built after all five constants exist, so it can serve lookups from fromValue.
	 */
	public static final EnumValues<PessoaCorCabelo, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaCorCabelo.class);

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	@JsonCreator
	public static PessoaCorCabelo fromValue(Long value) {
		return VALUES.getEnum(value);
	}
}
