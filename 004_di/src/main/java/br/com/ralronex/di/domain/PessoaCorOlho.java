/*
 * Lists eye colors with Long codes 1 through 5. Jackson writes each color as its code and reads it
 * back through fromValue. Codes 3 and 4 mean AZUL and VERDE here, not the hair colors that share
 * those codes.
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
public enum PessoaCorOlho implements EnumConverter<PessoaCorOlho, Long> {

	CASTANHO(1L, "Castanho"),
	CASTANHO_CLARO(2L, "Castanho Claro"),
	AZUL(3L, "Azul"),
	VERDE(4L, "Verde"),
	PRETO(5L, "Preto");
	
	private final Long codigo;

	@Getter
	private final String descricao;
	
	/**
	 * Built after the constants; fromValue looks codes up here.
	 */
	public static final EnumValues<PessoaCorOlho, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaCorOlho.class);

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	@JsonCreator
	public static PessoaCorOlho fromValue(Long value) {
		return VALUES.getEnum(value);
	}
}
