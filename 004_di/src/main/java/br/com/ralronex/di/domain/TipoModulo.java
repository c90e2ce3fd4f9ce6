/*
 * Enumerates the module kinds, general and specific, each with a one-letter stored value and a
 * display description. Jackson serializes the letter, and fromValue turns a letter back into the
 * constant through the VALUES lookup built from this enum.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoModulo implements EnumConverter<TipoModulo, String> {
    GERAL("G", "Geral"),
    ESPECIFICO("E", "Específico");

    private final String value;
    private final String descricao;
    public static final EnumValues<TipoModulo, String> VALUES = EnumUtils.getEnumValuesMap(TipoModulo.class);

    TipoModulo(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @JsonValue
    @Override
    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    public static TipoModulo fromValue(String value) {
        return VALUES.getEnum(value);
    }
}
