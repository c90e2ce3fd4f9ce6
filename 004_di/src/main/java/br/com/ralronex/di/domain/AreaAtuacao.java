/*
 * Enum of areas of activity, each with a Long codigo and a description. JSON writes it as an
 * EnumDTO object and reads it back by codigo through the VALUES lookup, and as an EnumConverter it
 * exposes codigo as its value.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.json.update.JsonUpdateEnumKey;
import br.com.ralronex.core.utils.EnumUtils;
import br.com.ralronex.di.domain.dto.EnumDTO;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
@JsonUpdateEnumKey("codigo")
public enum AreaAtuacao  implements EnumConverter<AreaAtuacao, Long> {

    SAUDE(1L, "Saúde"),
    SAMAE(2L, "Samae"),
    COLETA_LIXO(3L, "Coleta de Lixo"),
    ATERRO_SANITARIO(4L, "Aterro Sanitário"),
    PROTECAO_AMBIENTAL(5L, "Proteção Ambiental"),
    DIREITO_CRIANCA_ADOLESCENTE(6L, "Direitos da Criança e do Adolescente"),
    DESENVOLVIMENTO_SUSTENTAVEL(7L, "Desenvolvimento Sustentável"),
    USO_COMPARTILHADO_EQUIPAMENTO(8L, "Uso Compartilhado de Equipamentos"),
    SAMU(9L, "SAMU - Serviço de Atendimento Médico de Urgência"),
    INFRAESTRUTURA_DESENVOLVIMENTO_URBANO(10L, "Infraestrutura e Desenvolvimento Urbano"),
    EDUCACAO(11L, "Educação"),
    /**
     * The codes are not contiguous (11 is followed by 99), so lookups must go by codigo and never
     * by ordinal.
     */
    OUTRA_AREA(99L, "Outras Áreas");

    private final Long codigo;

    private final String descricao;

    /**
     * Anotado com @JsonValue: na conversão para Json o enum é representado
     * por um EnumDTO com codigo e descricao.
     */
    @JsonValue
    public EnumDTO<Long> getDTO() {
        return new EnumDTO<>(codigo, descricao);
    }

    /**
     * Only the DTO's codigo is used; any descricao in the incoming JSON is ignored.
     */
    @JsonCreator
    public static AreaAtuacao fromValue(EnumDTO<Long> dto) {
        return VALUES.getEnum(dto.getCodigo());
    }

    /**
     * Static fields are initialized after the constants, so the lookup is built once all twelve
     * exist.
     */
    public static final EnumValues<AreaAtuacao, Long> VALUES = EnumUtils.getEnumValuesMap(AreaAtuacao.class);

    @Override
    public Long getValue() {
        return this.codigo;
    }

    /**
     * Overload for code that already holds the raw Long code rather than a DTO.
     */
    public static AreaAtuacao fromValue(Long value) {
        return VALUES.getEnum(value);
    }
}
