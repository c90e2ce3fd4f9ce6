/*
 * Gives an occurrence's status as one of three constants, each keyed by a one-letter String code
 * that JSON reads and writes.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusOcorrencia implements EnumConverter<StatusOcorrencia, String> {

    ANDAMENTO("A", "Andamento"),
    CONFIRMADO("C", "Confirmado"),
    RECURSO("R", "Recurso");

    private final String codigo;
    private final String descricao;

    /**
     * Built after all constants exist, since enum constants initialise before other static fields.
     */
    public static final EnumValues<StatusOcorrencia, String> ENUM_VALUES = EnumUtils.getEnumValuesMap(StatusOcorrencia.class);

    StatusOcorrencia(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @JsonCreator
    public static StatusOcorrencia fromValue(String codigo) {
        return ENUM_VALUES.getEnum(codigo);
    }

    @Override
    @JsonValue
    public String getValue() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
