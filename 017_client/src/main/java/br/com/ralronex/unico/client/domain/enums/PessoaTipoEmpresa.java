/*
 * Classifies company types by a numeric code and a description. Jackson serializes a constant as
 * its code and maps a code back through the shared VALUES table. It also records which types
 * require partners.
 */
package br.com.ralronex.unico.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PessoaTipoEmpresa implements EnumConverter<PessoaTipoEmpresa, Long> {
	INDIVIDUAL(1L, "Individual"),
	LTDA(2L, "LTDA."),
	SOCIEDADE_ANONIMA(3L, "Sociedade Anônima"),
	OUTRAS_ENTIDADES_EMPRESARIAIS(4L, "Outras Entidades Empresariais"),
	ADMINISTRACAO_PUBLICA(5L, "Administração Pública"),
	ENTIDADES_SEM_FINS_LUCRATIVOS(6L, "Entidades Sem Fins Lucrativos"),
	ORG_INTERNACIONAIS_OUTRAS_INST_EXTRATERRITORIAIS(7L, "Org. Internacionais outras Instituições Extraterritoriais"),
	MICRO_EMPRESA_INDIVIDUAL(8L, "Micro Empreendedor Individual"),
	EMPRESA_PEQUENO_PORTE(9L, "Empresa Pequeno Porte"),
	MICRO_EMPRESA(10L, "Micro Empresa"),
	EMPRESA_INDIVIDUAL_DE_RESPONSABILIDADE_LTDA_EIRELI(11L, "EIRELI - Empresa Individual de Responsabilidade LTDA.");

	private final Long codigo;
	private final String descricao;

	PessoaTipoEmpresa(Long codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	@JsonValue
	public Long getValue() {
		return codigo;
	}

	/**
	 * Jackson calls this to turn a JSON number back into a constant, for example 9 into
	 * EMPRESA_PEQUENO_PORTE. The lookup runs through VALUES.
	 */
	@JsonCreator
	public static PessoaTipoEmpresa fromValue(Long value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Enum constants are initialised before this static field, so VALUES can read all eleven
	 * constants. fromValue reads the field only when it is called.
	 */
	public static final EnumValues<PessoaTipoEmpresa, Long> VALUES = EnumUtils.getEnumValuesMap(PessoaTipoEmpresa.class);

	/**
	 * Returns true only for codes 1, 2, 3 and 11. MICRO_EMPRESA (10) gives false, and so does
	 * null.
	 */
	public static boolean isTipoEmpresaExigeSocio(PessoaTipoEmpresa tipoEmpresa) {
		return tipoEmpresa == LTDA || tipoEmpresa == SOCIEDADE_ANONIMA || tipoEmpresa == INDIVIDUAL
				|| tipoEmpresa == EMPRESA_INDIVIDUAL_DE_RESPONSABILIDADE_LTDA_EIRELI;
	}
}
