/*
 * Lists the data types a custom field can take, each tied to a numeric code and a display label.
 * JSON carries only the code: getValue writes it and fromValue reads it back through the VALUES
 * lookup, so SIM_NAO travels as 5.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CampoCustomizadoTipo implements EnumConverter<CampoCustomizadoTipo, Long> {

    TEXTO(1L, "Texto"),
    DATA(2L, "Data"),
    NUMERO(3L, "Número"),
    MONETARIO(4L, "Valor monetário"),
    SIM_NAO(5L, "Sim/Não");

    /**
     * Built during static initialisation, after all five constants are constructed, so the lookup
     * can see each of them.
     */
    public static final EnumValues<CampoCustomizadoTipo, Long> VALUES = EnumUtils.getEnumValuesMap(CampoCustomizadoTipo.class);

    private final Long codigo;
    private final String descricao;

    CampoCustomizadoTipo(Long codigo, String descricao) {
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
    public static CampoCustomizadoTipo fromValue(Long value) {
        return VALUES.getEnum(value);
    }

}
