/*
 * Lists document classifications, each with a one-letter code and a label. JSON holds only the
 * code, so JURIDICA is written and read as J.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ClassificacaoDocumento implements EnumConverter<ClassificacaoDocumento, String> {
    FISICA( "F", "Física"),
    JURIDICA("J", "Jurídica"),
    TECNICA("T", "Técnica"),
    ECONOMICA_FINANCEIRA("E", "Econômica Financeira");

    private final String codigo;
    private final String descricao;
    /**
     * Declared after the instance fields, but it is still initialised only once all four constants
     * exist, because enum constants are built before other statics.
     */
    public static final EnumValues<ClassificacaoDocumento, String> VALUES = EnumUtils.getEnumValuesMap(ClassificacaoDocumento.class);


    ClassificacaoDocumento( final String codigo, final String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @JsonCreator
    public static ClassificacaoDocumento fromValue(final String codigo) {
        return VALUES.getEnum(codigo);
    }

    @Override
    @JsonValue
    public String getValue() {
        return codigo;
    }

    public String getDescricao () {
        return descricao;
    }
}
