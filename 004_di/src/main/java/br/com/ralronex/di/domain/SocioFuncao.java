/*
 * Lists the two partner roles, each with a Long code and a label; the code is what JSON carries,
 * written by getValue and read back through fromValue.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SocioFuncao implements EnumConverter<SocioFuncao, Long> {

    REPRESENTANTELEGAL(1L, "Representante Legal"),
    DEMAISMEMBROSDOQUADROSOCIETARIO(2L, "Demais Membros do Quadro Societário");

    private Long codigo;

    private String descricao;

    /**
     * Declared after the constants, which Java creates first, so the map is built when every
     * constant already exists.
     */
    public static final EnumValues<SocioFuncao, Long> VALUES = EnumUtils.getEnumValuesMap(SocioFuncao.class);

    SocioFuncao(Long codigo, String descricao) {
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

    @JsonCreator
    public static SocioFuncao fromValue(Long dbData) {
        return VALUES.getEnum(dbData);
    }
}
