/*
 * Enumerates three legal-nature entries, each with a numeric code and a description. In JSON a
 * constant is written as an EnumDTO carrying both values and read back from such a DTO by its code
 * alone. Both fromValue overloads resolve constants through the same VALUES lookup.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.core.utils.EnumUtils.getEnumValuesMap;
import static lombok.AccessLevel.PACKAGE;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.json.update.JsonUpdateEnumKey;
import br.com.ralronex.di.domain.dto.EnumDTO;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@JsonUpdateEnumKey("codigo")
@AllArgsConstructor(access = PACKAGE)
@Getter
public enum NaturezaJuridica implements EnumConverter<NaturezaJuridica, Long> {

	ASSOCIACAO_PUBLICA_DIREITO_PUBLICO(1210L, "Consórcio Público de Direito Público (Associação Pública)"),
	ASSOCIACAO_PUBLICA_DIREITO_PRIVADO(1228L, "Consórcio Público de Direito Privado"),
	ASSOCIACAO_PRIVADA(3999L, "Associação Privada");

	private final Long codigo;
	private final String descricao;
	public static final EnumValues<NaturezaJuridica, Long> VALUES = getEnumValuesMap(NaturezaJuridica.class);

	/**
	 * Jackson writes the constant as this DTO, for example codigo 3999 with the "Associação
	 * Privada" description for ASSOCIACAO_PRIVADA.
	 */
	@JsonValue
	public EnumDTO<Long> getDTO() {
		return new EnumDTO<>(codigo, descricao);
	}

	/**
	 * Only the DTO's codigo is used and its description is ignored, so a DTO with codigo 1228
	 * gives ASSOCIACAO_PUBLICA_DIREITO_PRIVADO whatever its description says; a null DTO fails on
	 * getCodigo.
	 */
	@JsonCreator
    public static NaturezaJuridica fromValue(EnumDTO<Long> dto) {
        return VALUES.getEnum(dto.getCodigo());
    }

	public static NaturezaJuridica fromValue(Long value) {
		return VALUES.getEnum(value);
	}
    
	@Override
	public Long getValue() {
		return this.codigo;
	}

}
