/*
 * Lists job titles whose value is the constant's own name, so codes need no separate field and
 * renaming a constant changes its value.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum TipoCargo implements EnumConverter<TipoCargo, String> {

    PREFEITO("Prefeito(a)"),
    VICE_PREFEITO("Vice-Prefeito(a)"),
    VEREADOR("Vereador(a)"),
    SECRETARIO("Secretario(a)"),
    OUTROS("Outros");

    private final String descricao;

    public static final EnumValues<TipoCargo, String> ENUM_VALUES = EnumUtils.getEnumValuesMap(TipoCargo.class);

    TipoCargo(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String getValue() {
        return name();
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Delegating mode passes the whole JSON string, such as "VEREADOR", to this method.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TipoCargo fromValue(String value) {
        return ENUM_VALUES.getEnum(value);
    }
}
