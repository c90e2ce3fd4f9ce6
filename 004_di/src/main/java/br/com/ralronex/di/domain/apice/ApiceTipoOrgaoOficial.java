/*
 * Kinds of official body, each tied to a fixed Long code from 1 to 4 and a display description.
 * Jackson writes a constant as its code and reads it back through fromValue. That lookup goes
 * through the VALUES table built by EnumUtils when the class loads.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ApiceTipoOrgaoOficial implements EnumConverter<ApiceTipoOrgaoOficial, Long> {
    EMPRESA_CONTRATADA(1L, "Empresa Contratada"),
    OFICIAL_PROPRIO(2L, "Oficial Próprio"),
    OFICIAL_ELETRONICO(3L, "Oficial Eletrônico"),
    OFICIAL_ESTADO(4L, "Oficial Estado");

    /**
     * Built after the constants exist, at class initialization; fromValue relies on it for every
     * lookup.
     */
    public static final EnumValues<ApiceTipoOrgaoOficial, Long> VALUES = EnumUtils
            .getEnumValuesMap(ApiceTipoOrgaoOficial.class);

    private final Long codigo;
    private final String descricao;

    ApiceTipoOrgaoOficial(Long codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Serves both EnumConverter and Jackson, so OFICIAL_ESTADO is written to JSON as 4.
     */
    @Override
    @JsonValue
    public Long getValue() {
        return codigo;
    }

    /**
     * Jackson reads a number back through this, so 2 becomes OFICIAL_PROPRIO.
     */
    @JsonCreator
    public static ApiceTipoOrgaoOficial fromValue(Long value) {
        return VALUES.getEnum(value);
    }

}
