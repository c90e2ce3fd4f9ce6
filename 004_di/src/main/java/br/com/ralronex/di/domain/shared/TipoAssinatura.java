/*
 * Two kinds of signature whose value is each constant's own name. Jackson writes that name through
 * getValue and reads it back through fromValue, which looks it up in VALORES.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoAssinatura implements EnumConverter<TipoAssinatura, String> {
    ASSINATURA_ELETRONICA("Assinatura Eletrônica"),
    ASSINATURA_DIGITAL("Assinatura Digital");

    public static final EnumValues<TipoAssinatura, String> VALORES = EnumUtils.getEnumValuesMap(TipoAssinatura.class);
    private final String descricao;
    private final String value;

    TipoAssinatura(String descricao) {
        this.descricao = descricao;
        // The value copies name(), so renaming a constant changes its serialized form;
        // ASSINATURA_DIGITAL is written as "ASSINATURA_DIGITAL", not as its description
        // "Assinatura Digital".
        this.value = this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    @JsonValue
    @Override
    public String getValue() {
        return this.value;
    }

    @JsonCreator
    public static TipoAssinatura fromValue(String value) {
        return VALORES.getEnum(value);
    }

}
