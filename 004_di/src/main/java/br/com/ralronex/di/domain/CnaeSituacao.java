/*
 * Lists the three situations a CNAE can have for MEI and SNA, each with a one-letter code and a
 * label. JSON carries the code, so VEDADA travels as V and fromValue maps V back through VALUES.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CnaeSituacao implements EnumConverter<CnaeSituacao, String> {
    AMBIGUA("A", "Ambígua"),
    PERMITIDA("P", "Permitida"),
    VEDADA("V", "Vedada");

    private final String codigo;
    private final String descricao;
    /**
     * Filled after AMBIGUA, PERMITIDA and VEDADA are constructed, since enum constants are
     * initialised before other statics.
     */
    public static final EnumValues<CnaeSituacao, String> VALUES = EnumUtils.getEnumValuesMap(CnaeSituacao.class);


    CnaeSituacao( final String codigo, final String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @JsonCreator
    public static CnaeSituacao fromValue(final String codigo) {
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
