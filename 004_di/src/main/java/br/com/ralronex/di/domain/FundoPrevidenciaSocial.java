/*
 * Enum of social-security fund categories, each tied to a numeric code and a readable description.
 * Jackson writes a constant as its code through getValue and reads a code back through fromValue.
 * The lookup goes through the shared VALUES table, built once from the class.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum FundoPrevidenciaSocial implements EnumConverter<FundoPrevidenciaSocial, Long> {
    ENSINO(574L, "Ensino"),
    CONSORCIO_SAUDE(515L, "Consórcio Saúde"),
    ATIVIDADES_DEFESA_DIREITO(566L, "Atividades e Associações de Defesa de Direitos Sociais"),
    ORGAOS_PODER_PUBLICO(582L, "Órgãos do poder público e equiparados"),
    ATIVIDADES_BENEFICENTES(639L, "Entidades Beneficentes de Assistência Social (com isenção)"),
    INDUSTRIA(507L, "Indústria");

    /**
     * Declared after the constants, so every constant already exists when the table is built from
     * the enum class.
     */
    public static final EnumValues<FundoPrevidenciaSocial, Long> VALUES = EnumUtils.getEnumValuesMap(FundoPrevidenciaSocial.class);

    private final Long codigo;
    private final String descricao;

    FundoPrevidenciaSocial(Long codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * The code, not the constant name, is what JSON carries. For example, INDUSTRIA is written as
     * 507.
     */
    @Override
    @JsonValue
    public Long getValue() {
        return codigo;
    }

    /**
     * Reverses getValue using the VALUES table. For example, 507 resolves to INDUSTRIA.
     */
    @JsonCreator
    public static FundoPrevidenciaSocial fromValue(Long value) {
        return VALUES.getEnum(value);
    }
}
