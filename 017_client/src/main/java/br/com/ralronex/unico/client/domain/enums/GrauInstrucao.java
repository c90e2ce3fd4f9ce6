/*
 * Education levels with numeric codes and descriptions, each tied to a coarser PessoaEscolaridade.
 * JSON carries the Long code, read back through fromValue and VALUES. toPessoaEscolaridade narrows
 * a level, and toGrauInstrucao widens an escolaridade back by scanning the constants in order. The
 * round trip is lossy: MESTRADO becomes POS_GRADUACAO, which returns as POS_GRADUACAO.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Codes follow the eSocial "grau de instrução" table. Each level maps to the coarser
 * PessoaEscolaridade used by the legacy systems; keep the declaration order, since the reverse
 * mapping takes the first level of each escolaridade.
 */
public enum GrauInstrucao implements EnumConverter<GrauInstrucao, Long> {
	/**
	 * The two code sets differ: MEDIO_COMPLETO is 7 here, but its escolaridade MEDIO_COMPLETO is
	 * 5, so never pass one code to the other enum's fromValue.
	 */
	ANALFABETO(1L, "Analfabeto", PessoaEscolaridade.ANALFABETO),
	/**
	 * Three levels share FUNDAMENTAL_INCOMPLETO; this one is first, so
	 * toGrauInstrucao(FUNDAMENTAL_INCOMPLETO) returns it, code 2.
	 */
	FUNDAMENTAL_ATE_5_ANO_INCOMPLETO(2L, "Até o 5º ano incompleto do ensino fundamental", PessoaEscolaridade.FUNDAMENTAL_INCOMPLETO),
	FUNDAMENTAL_5_ANO_COMPLETO(3L, "5º ano completo do ensino fundamental", PessoaEscolaridade.FUNDAMENTAL_INCOMPLETO),
	FUNDAMENTAL_6_AO_9_ANO_INCOMPLETO(4L, "Do 6º ao 9º ano incompleto do ensino fundamental", PessoaEscolaridade.FUNDAMENTAL_INCOMPLETO),
	FUNDAMENTAL_COMPLETO(5L, "Ensino fundamental completo", PessoaEscolaridade.FUNDAMENTAL_COMPLETO),
	MEDIO_INCOMPLETO(6L, "Ensino médio incompleto", PessoaEscolaridade.MEDIO_INCOMPLETO),
	MEDIO_COMPLETO(7L, "Ensino médio completo", PessoaEscolaridade.MEDIO_COMPLETO),
	SUPERIOR_INCOMPLETO(8L, "Educação superior incompleta", PessoaEscolaridade.SUPERIOR_INCOMPLETO),
	SUPERIOR_COMPLETO(9L, "Educação superior completa", PessoaEscolaridade.SUPERIOR_COMPLETO),
	POS_GRADUACAO(10L, "Pós-graduação completa", PessoaEscolaridade.POS_GRADUACAO),
	MESTRADO(11L, "Mestrado completo", PessoaEscolaridade.POS_GRADUACAO),
	DOUTORADO(12L, "Doutorado completo", PessoaEscolaridade.POS_GRADUACAO);

	private final Long codigo;
	private final String descricao;
	private final PessoaEscolaridade escolaridade;

	GrauInstrucao(Long codigo, String descricao, PessoaEscolaridade escolaridade) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.escolaridade = escolaridade;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	@JsonCreator
	public static GrauInstrucao fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Always non-null, since every constant is given an escolaridade.
	 */
	public PessoaEscolaridade toPessoaEscolaridade() {
		return escolaridade;
	}

	/**
	 * The first level of the given escolaridade; null for null or NAO_INFORMADO.
	 */
	public static GrauInstrucao toGrauInstrucao(PessoaEscolaridade escolaridade) {
		// values() follows declaration order, and identity comparison is enough for enum
		// constants.
		for (GrauInstrucao grau : values()) {
			if (grau.escolaridade == escolaridade) {
				return grau;
			}
		}
		// No constant carries NAO_INFORMADO or null, so both fall through to here.
		return null;
	}

	/**
	 * Built after the constants, so fromValue sees a complete map.
	 */
	public static final EnumValues<GrauInstrucao, Long> VALUES = EnumUtils.getEnumValuesMap(GrauInstrucao.class);
}
